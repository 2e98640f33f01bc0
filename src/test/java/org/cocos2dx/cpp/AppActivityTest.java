/*
 * Calls Utils' static bridge functions on a launched AppActivity and checks either what they send
 * to the game, through ShadowCallCPP.calls, or which intent they start, through the shadow
 * activity. It covers the hash key, the device id and its permission fallback, app link data, the
 * back key, billing teardown, opening a game, the dialer, a browser or Facebook, the network
 * check, photo picking, sample sizes and closing the web view. Each test starts with an empty call
 * list.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.android.vending.billing.GoogleBilling;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.go3k.utilities.ZYWebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AppActivityTest extends LaunchedTest {

	/**
	 * Builds one expected entry in the shape ShadowCallCPP records, native name then arguments, so
	 * whole lists compare with equals.
	 */
	private static List<Object> call(Object... call) {
		return Arrays.asList(call);
	}

	@Test
	public void startSendsTheSigningCertificatesHashKey() throws Exception {
		assertSame(activity, AppActivity.getInstance());
		Utils.getHashKey(activity.getPackageName());
		// "SHA" is SHA-1 in Java's MessageDigest; Utils sends its Base64 with a trailing line
		// break. onCreate computes the hash without sending it, so this is the only entry.
		String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA").digest(CERTIFICATE)) + "\n";
		assertEquals(Arrays.asList(call("onHashKey", expected)), ShadowCallCPP.calls);
	}

	@Test
	public void deviceIdIsTheAndroidId() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		Utils.getDeviceId("");
		// getDeviceId also reports the app link data; the launch intent has no data URI, so it is
		// "0;".
		assertEquals(Arrays.asList(call("onDeviceId", "a1b2c3"), call("onAppLinkData", "0;")), ShadowCallCPP.calls);
	}

	@Test
	public void withoutAndroidIdDeviceIdAsksForPhoneStateThenUsesTelephony() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		// With no ANDROID_ID, Utils asks for READ_PHONE_STATE under code 10 and sends nothing
		// until AppActivity's permission callback runs getDeviceId again.
		Utils.getDeviceId("");
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(10, request.requestCode);
		assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
		assertTrue(ShadowCallCPP.calls.isEmpty());

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		activity.onRequestPermissionsResult(10, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Arrays.asList(call("onDeviceId", "356938035643809"), call("onAppLinkData", "0;")), ShadowCallCPP.calls);
	}

	@Test
	public void appLinkDataIsTheLinkThatOpenedTheApp() {
		// The first call reports the launch's "0;". Building a second activity with a view intent
		// replaces AppActivity's static link fields, so the same call then sends "1;" and the URL.
		Utils.appLinkData("");
		Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://dogcatfight.example/invite?from=42"))).setup();
		Utils.appLinkData("");
		assertEquals(Arrays.asList(call("onAppLinkData", "0;"), call("onAppLinkData", "1;https://dogcatfight.example/invite?from=42")), ShadowCallCPP.calls);
	}

	@Test
	public void backKeyGoesToTheGame() {
		activity.onBackPressed();
		assertEquals(Arrays.asList(call("onKeyBack")), ShadowCallCPP.calls);
	}

	@Test
	public void destroyDisposesBilling() {
		Utils.initIap("key;gold");
		// destroy() runs onDestroy, which disposes the billing singleton set up by initIap.
		controller.destroy();
		assertNull(GoogleBilling.getInstance().mHelper);
	}

	@Test
	public void openGameLaunchesAnInstalledGameOrItsStorePage() {
		// The own package has a launch intent, so AppActivity starts; an unknown package falls
		// back to its market details URI.
		Utils.openGame(activity.getPackageName());
		assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Utils.openGame("com.other.game");
		assertEquals("market://details?id=com.other.game", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void openCallDialsTheNumber() throws Exception {
		Utils.openCall("0123456789");
		ShadowActivity.IntentForResult dial = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(9, dial.requestCode);
		assertEquals(Intent.ACTION_DIAL, dial.intent.getAction());
		assertEquals("tel:0123456789", dial.intent.getDataString());

		// a tablet has no dialer: the call from the game's thread is logged, the game goes on
		shadowOf(activity.getApplication()).checkActivities(true);
		// With checkActivities on, starting an intent that no activity handles throws, and the
		// dialer intent is such a case; the call still returns and nothing is started.
		offMainThread(() -> { Utils.openCall("0123456789"); return null; });
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void openExternalUrlViewsIt() {
		Utils.openExternalUrl("https://dogcatfight.example/");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://dogcatfight.example/", view.getDataString());
	}

	@Test
	public void openFacebookUrlOpensTheAppOrTellsTheGame() {
		Utils.openFacebookURL("https://facebook.com/dogcatfight");
		// The page URL is wrapped for the Facebook app. Once no activity can take that intent,
		// Utils sends the plain URL to the game instead.
		assertEquals("fb://facewebmodal/f?href=https://facebook.com/dogcatfight", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity.getApplication()).checkActivities(true);
		Utils.openFacebookURL("https://facebook.com/dogcatfight");
		assertEquals(Arrays.asList(call("onOpenFacebookUrl", "https://facebook.com/dogcatfight")), ShadowCallCPP.calls);
	}

	@Test
	public void networkIsAvailableWhenTheNameResolves() {
		Utils.isNetworkAvailable("localhost");
		// The .invalid top-level domain is reserved and never resolves, so the second check sends
		// "0".
		Utils.isNetworkAvailable("server.dogcatfight.invalid");
		assertEquals(Arrays.asList(call("onNetworkAvailable", "1"), call("onNetworkAvailable", "0")), ShadowCallCPP.calls);
	}

	@Test
	public void pickedPhotoReachesTheGameAsTwoJpegs() {
		Utils.pickImage("");
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// browsePhoto stores this code, and the result below matches it.
		assertEquals(4, picker.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The picked photo is a 300 by 200 JPEG served for this content URI.
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));

		assertEquals(1, ShadowCallCPP.calls.size());
		assertEquals("onPickImage", ShadowCallCPP.calls.get(0).get(0));
		byte[] normal = (byte[]) ShadowCallCPP.calls.get(0).get(1);
		byte[] mini = (byte[]) ShadowCallCPP.calls.get(0).get(2);
		// At 300 by 200 the photo is below the 1024 bound, so the normal image keeps its width;
		// the mini one comes out square, 200 a side, the photo's shorter side here.
		assertEquals(300, BitmapFactory.decodeByteArray(normal, 0, normal.length).getWidth());
		Bitmap miniBitmap = BitmapFactory.decodeByteArray(mini, 0, mini.length);
		assertEquals(200, miniBitmap.getWidth());
		assertEquals(200, miniBitmap.getHeight());
	}

	@Test
	public void cancelledPickSendsNothing() {
		Utils.pickImage("");
		// RESULT_CANCELED with null data stops at AppActivity's result check, so nothing reaches
		// the game.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(ShadowCallCPP.calls.isEmpty());
	}

	@Test
	public void sampleSize() {
		// a portrait image is turned to landscape before it is measured
		assertEquals(1, Utils.calculateSampleSize(1000, 4000, 4000, 1000));
		// halved while half the image is still larger than the target
		assertEquals(4, Utils.calculateSampleSize(8000, 4000, 1000, 1000));
		// already small
		assertEquals(1, Utils.calculateSampleSize(800, 600, 1024, 1024));
	}

	@Test
	public void closeWebviewTakesTheWebViewOffTheScreen() {
		// addContentView puts the stub's web view in this frame. Here showWebView runs on the main
		// thread, so its child is there when it returns.
		ViewGroup content = activity.findViewById(android.R.id.content);
		((ZYWebView) ZYWebView.getZYWebView()).showWebView("https://dogcatfight.example/news");
		assertEquals(1, content.getChildCount());
		Utils.closeWebview("");
		assertEquals(0, content.getChildCount());
	}
}
