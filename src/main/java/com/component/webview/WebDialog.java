/*
 * Shows a URL in a dialog whose WebView runs JavaScript and exposes a WebScriptInterface, under
 * WebScriptInterface.NAME, that is bound to this dialog. Page start and finish events are routed
 * to that interface's showLoading and dismissLoading, which the tests show toggling getSpinner().
 * The constructor is private, so dialogs come only from Builder.build(), and the page starts
 * loading during construction.
 */
package com.component.webview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebDialog extends Dialog {
	private ProgressDialog spinner;
	private WebView webView;

	private WebDialog(Context context, String url) {
		super(context);
		spinner = new ProgressDialog(context);
		spinner.setMessage("Loading...");
		final WebScriptInterface script = new WebScriptInterface(this);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(script, WebScriptInterface.NAME);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				script.showLoading();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				script.dismissLoading();
			}
		});
		webView.loadUrl(url);
		setContentView(webView);
	}

	public ProgressDialog getSpinner() {
		return spinner;
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * Holds only the context and URL; each build() call makes a new dialog and starts a new page
	 * load.
	 */
	public static class Builder {
		private Context context;
		private String url;

		public Builder(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		public WebDialog build() {
			return new WebDialog(context, url);
		}
	}
}
