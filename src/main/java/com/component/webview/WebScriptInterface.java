/*
 * Exposes methods to page JavaScript in a WebDialog under the name held in NAME. They show and
 * hide the dialog's spinner, show alert and confirm dialogs, and finish the activity. Each UI
 * change is posted to the UI thread because bridge calls arrive on a background thread.
 */
package com.component.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;

import org.cocos2dx.cpp.AppActivity;

public class WebScriptInterface {
    public static final String NAME = "BFJS";

	private AppActivity appActivity;
	private WebDialog webDialog;
	
	public WebScriptInterface(WebDialog webDialog) {
		appActivity = AppActivity.getInstance();
		this.webDialog = webDialog;
	}
	
	@JavascriptInterface
	public void showLoading() {
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		// Checks the activity and the spinner's state so that a repeated showLoading does not open
		// the spinner twice.
		if(!AppActivity.getInstance().isFinishing() && webDialog.getSpinner() != null && !webDialog.getSpinner().isShowing()) {
			webDialog.getSpinner().show();
		}
			}
		});
	}
	
	@JavascriptInterface
	public void dismissLoading() {
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		if(webDialog.getSpinner() != null && webDialog.getSpinner().isShowing()) {
			webDialog.getSpinner().dismiss();
		}
			}
		});
	}
	
	@JavascriptInterface
	public boolean confirm(final String title, final String message) {
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(appActivity);
        dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener(){
             @Override
             public void onClick(DialogInterface dialog, int which) {
        
             }
        });
        dialog.setPositiveButton("ok", new DialogInterface.OnClickListener(){
             @Override
             public void onClick(DialogInterface dialog, int which) {
          	   if(webDialog != null && webDialog.getWebView() != null) {
          		   webDialog.getWebView().clearHistory();
                     webDialog.getWebView().clearCache(true);
                     webDialog.getWebView().clearFormData();
            	   }
                 dialog.dismiss();
             }
        });
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
			}
		});
        
        return true;
    }
	
	@JavascriptInterface
	public boolean alert(final String title, final String message) {
		// Returns false without posting when the activity is finishing; otherwise returns true as
		// soon as the dialog is queued.
		if(AppActivity.getInstance().isFinishing()) {
			return false;
		}
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		AlertDialog.Builder alertBldr = new AlertDialog.Builder(appActivity);
		alertBldr.setMessage(message);
		alertBldr.setTitle(title);
		alertBldr.show();
			}
		});
		return true;
	}
	
	@JavascriptInterface
	public void exit() {
		// Called on the bridge thread, not posted to the UI thread.
		AppActivity.getInstance().finish();
	}	
}
