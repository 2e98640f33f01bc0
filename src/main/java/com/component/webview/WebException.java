/*
 * An unchecked exception whose four constructors pass message and cause straight to
 * RuntimeException.
 */
package com.component.webview;

public class WebException extends RuntimeException {

    static final long serialVersionUID = 1;

    public WebException() {}
    public WebException(String message) { super(message); }

    public WebException(String message, Throwable cause) {
        super(message, cause);
    }

    public WebException(Throwable cause) { super(cause); }

}
