/*
 * Opens a URL in a WebDialog on the UI thread, skipping it when the activity is finishing and
 * ignoring any error.
 */
package com.component.webview;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import org.cocos2dx.cpp.AppActivity;

@SuppressLint({ "SetJavaScriptEnabled" })
public class OnWeb {
	public static WebView mWebView = null;
	public static View mView = null;
	
	public OnWeb(final String url, final long timeRequest){
	}
	
	public static void viewWebInBox(final String url) {
		// Posting to the UI thread lets callers on other threads show the dialog.
		AppActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					if(!AppActivity.getInstance().isFinishing()){
						WebDialog.Builder builder = new WebDialog.Builder(AppActivity.getInstance(), url);
						WebDialog webDialog = builder.build();
						webDialog.show();
					}
				}catch(Exception ex){
					
				}
			}
		});
	}
}
