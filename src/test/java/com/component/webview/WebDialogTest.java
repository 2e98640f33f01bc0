/*
 * Opens a page through Utils.openURL and drives the resulting WebDialog and its script interface
 * as a page would: loading spinner, alert, confirm and exit. Calls come from a background thread,
 * as page scripts do, and each effect is checked on Robolectric shadows after the main looper has
 * drained.
 */
package com.component.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.cocos2dx.cpp.LaunchedTest;
import org.cocos2dx.cpp.Utils;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class WebDialogTest extends LaunchedTest {

	/**
	 * Relies on openURL having shown the dialog by the time it returns, so it is the latest
	 * dialog.
	 */
	private WebDialog openWebBox() {
		Utils.openURL("https://dogcatfight.example/events");
		return (WebDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void openUrlShowsTheWebBox() {
		WebDialog webDialog = openWebBox();
		assertTrue(webDialog.isShowing());
		ShadowWebView webView = shadowOf(webDialog.getWebView());
		assertEquals("https://dogcatfight.example/events", webView.getLastLoadedUrl());
		// The literal pins the name page scripts use to reach the interface.
		assertTrue(webView.getJavascriptInterface("BFJS") instanceof WebScriptInterface);
		assertTrue(webDialog.getWebView().getSettings().getJavaScriptEnabled());
		// with targetSdkVersion above 16 the page reaches only annotated methods
		for (Method method : WebScriptInterface.class.getDeclaredMethods()) {
			// Private and package methods may stay unannotated; each public one must carry
			// @JavascriptInterface.
			assertTrue(method.getName(), !Modifier.isPublic(method.getModifiers()) || method.isAnnotationPresent(JavascriptInterface.class));
		}
	}

	@Test
	public void pageScriptDrivesTheWebBox() throws Exception {
		WebDialog webDialog = openWebBox();
		// Taken back from the shadow, so it is the very instance bound to this dialog.
		WebScriptInterface script = (WebScriptInterface) shadowOf(webDialog.getWebView()).getJavascriptInterface(WebScriptInterface.NAME);

		// offMainThread idles the main looper after the call, so whatever the interface posted has
		// run before the assertion.
		offMainThread(() -> { script.showLoading(); return null; });
		assertTrue(webDialog.getSpinner().isShowing());
		offMainThread(() -> { script.dismissLoading(); return null; });
		assertFalse(webDialog.getSpinner().isShowing());

		assertTrue(offMainThread(() -> script.alert("Gift", "You won 100 gold")));
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Gift", alert.getTitle().toString());
		assertEquals("You won 100 gold", alert.getMessage().toString());

		assertTrue(offMainThread(() -> script.confirm("Log out", "Clear this page?")));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear this page?", shadowOf(confirm).getMessage().toString());
		// Clicking alone only queues the handler's work; idling the looper runs it before the
		// WebView shadow is checked.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowWebView webView = shadowOf(webDialog.getWebView());
		assertTrue(webView.wasClearHistoryCalled() && webView.wasClearCacheCalled() && webView.wasClearFormDataCalled());

		// Called on the test thread itself; finishing the activity needs no looper idle to show in
		// isFinishing.
		script.exit();
		assertTrue(activity.isFinishing());
	}
}
