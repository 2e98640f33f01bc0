// Stand-in for go3k's ZYWebView, the web view helper that the game's C++ side drives through JNI to show a web view over the game.
package org.go3k.utilities;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.cocos2dx.cpp.AppActivity;

public class ZYWebView {
	private static final ZYWebView instance = new ZYWebView();
	private WebView webView;

	public static Object getZYWebView() {
		return instance;
	}

	// Stands for the C++ side's call that opens a web view over the game.
	public void showWebView(final String url) {
		AppActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView = new WebView(AppActivity.getInstance());
				webView.loadUrl(url);
				AppActivity.getInstance().addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
	}

	public void removeWebView() {
		AppActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					((ViewGroup) webView.getParent()).removeView(webView);
					webView = null;
				}
			}
		});
	}
}
