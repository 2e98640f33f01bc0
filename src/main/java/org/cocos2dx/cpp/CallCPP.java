package org.cocos2dx.cpp;

/**
 * Methods implemented in native code. Java calls them to hand results back to the game. Several
 * values travel as ';'-separated strings, such as onIapBilling and onAppLinkData.
 */
public class CallCPP {    
	
	//Notify accout Facebook
	public static native void onLoginFacebook(String value);
	
	//Net Work Signal
	public static native void onNetworkSignal(String value);
	
	//Network available
	public static native void onNetworkAvailable(String value);

	//Device Id
	public static native void onDeviceId(String value);
	
	//Hashkey
	public static native void onHashKey(String value);
	
	//App link data
	public static native void onAppLinkData(String value);
	
	//Log Message
	public static native void onLog(String value);
	
	//Key back
	public static native void onKeyBack();

	//Iap billing
	public static native void onIapBilling(String value);

	//Pick Image
	public static native void onPickImage(byte[] normalArr, byte[] miniArr);

	//Open facebook url
	public static native void onOpenFacebookUrl(String url);

}
