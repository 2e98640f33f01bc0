// Stand-in for the game's C++ side of CallCPP: a Robolectric shadow that records, in order, each native the Java code calls and what it was given.
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CallCPP.class)
public class ShadowCallCPP {
	public static final List<List<Object>> calls = new ArrayList<List<Object>>();

	private static void record(Object... call) {
		calls.add(Arrays.asList(call));
	}

	@Implementation
	protected static void onNetworkAvailable(String value) { record("onNetworkAvailable", value); }

	@Implementation
	protected static void onDeviceId(String value) { record("onDeviceId", value); }

	@Implementation
	protected static void onHashKey(String value) { record("onHashKey", value); }

	@Implementation
	protected static void onAppLinkData(String value) { record("onAppLinkData", value); }

	@Implementation
	protected static void onLog(String value) { record("onLog", value); }

	@Implementation
	protected static void onKeyBack() { record("onKeyBack"); }

	@Implementation
	protected static void onIapBilling(String value) { record("onIapBilling", value); }

	@Implementation
	protected static void onPickImage(byte[] normalArr, byte[] miniArr) { record("onPickImage", normalArr, miniArr); }

	@Implementation
	protected static void onOpenFacebookUrl(String url) { record("onOpenFacebookUrl", url); }
}
