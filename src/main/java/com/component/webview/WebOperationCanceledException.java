/*
 * A WebException subtype for cancelled web operations that passes message and cause straight to
 * the superclass constructors.
 */
package com.component.webview;

public class WebOperationCanceledException extends WebException{
	
    static final long serialVersionUID = 1;

    public WebOperationCanceledException() {}
    public WebOperationCanceledException(String message) { super(message); }

    public WebOperationCanceledException(String message, Throwable cause) {
        super(message, cause);
    }

    public WebOperationCanceledException(Throwable cause) { super(cause); }

}
