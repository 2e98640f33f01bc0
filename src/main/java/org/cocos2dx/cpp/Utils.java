/*
 * Static bridge methods that the native game calls to open apps, dialers and URLs, start billing,
 * report device data and prepare picked photos; results travel back through CallCPP native
 * callbacks. Billing and launch work is posted to the UI thread through the shared AppActivity
 * instance. The image helpers read a content URI twice, first for its dimensions and then for a
 * downsampled decode, and produce a full JPEG and a small square thumbnail.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.GoogleBilling;
import com.component.webview.OnWeb;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.go3k.utilities.ZYWebView;

public class Utils {
	/**
	 * Logs every message at error level.
	 */
	public static void out(String tag, String message) {
        Log.e(tag, message);
    }
	
	public static void openGame(final String value) {
	    AppActivity.getInstance().runOnUiThread( new Runnable() {
	        @Override
	        public void run() {
	        	try{
	        		// Launches the installed app by package name, or falls back to its Play Store
	        		// page when no launch intent exists.
	        		Intent intent = AppActivity.getInstance().getPackageManager().getLaunchIntentForPackage(value);
		        	if (intent == null) {
		        		intent = new Intent(Intent.ACTION_VIEW);
		        		intent.setData(Uri.parse("market://details?id=" + value));
		        	}
		        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	AppActivity.getInstance().startActivity(intent);
	        	}catch(Exception ex){
	        		Utils.out("error", "openGame: " + ex.getMessage());
	        	}
	        }
	    });
		
	}
	
	public static void openCall(final String value) {
	    try{
	    	AppActivity.getInstance().runOnUiThread( new Runnable() {
		        @Override
		        public void run() {
		        	try{
		        	Intent intent = new Intent(Intent.ACTION_DIAL);
			        intent.setData(Uri.parse("tel:" + value));
			        int ACTIVITY_CALL = 9;
			        // Uses startActivityForResult with a local request code of 9. ACTION_DIAL only
			        // fills in the number and does not place the call.
			        AppActivity.getInstance().startActivityForResult(intent, ACTIVITY_CALL);
		        	}catch(Exception ex){
		        		Utils.out("error", "openCall: " + ex.getMessage());
		        	}
		        }
		    });
	    }catch(Exception ex){
	    	Utils.out("error", "openCall: " + ex.getMessage());
	    }
    }
	
	public static void openURL(final String value) {
		try{
			// Delegates to the in-app web dialog rather than an external browser.
			OnWeb.viewWebInBox(value);
		}catch(Exception ex){
			Utils.out("error", "openURL: " + ex.getMessage());
		}
    }

	/**
	 * Runs on the caller's thread and lets exceptions, such as a missing handler, propagate to the
	 * caller.
	 */
	public static void openExternalUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		AppActivity.getInstance().startActivity(intent);
	}

	public static void openFacebookURL(final String value) {
		try {
			// Tries the Facebook app's web modal link. If no activity handles it, the exception
			// hands the URL back to native code through onOpenFacebookUrl.
			Uri uri = Uri.parse("fb://facewebmodal/f?href=" + value);
			AppActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			CallCPP.onOpenFacebookUrl(value);
		}
	}

	public static void initIap(final String value) {
		try {
			AppActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// init must be called before iapBilling, since buyGold does nothing
						// without a helper.
						GoogleBilling.getInstance().init(value);
					} catch (Exception ex) {
						CallCPP.onLog("Utils-iapBilling: " + ex.getMessage());
					}
				}
			});
		} catch (Exception ex) {
			Utils.out("error", "initIap: " + ex.getMessage());
		}
	}

    public static void iapBilling(final String value){
        try{
        	AppActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
		        	try{
		        		GoogleBilling.getInstance().buyGold(value);
		        	}catch(Exception ex){
		        		CallCPP.onLog("Utils-iapBilling: " + ex.getMessage());
					}
				}
			});
        }catch(Exception ex){
        	Utils.out("error", "iapBilling: " + ex.getMessage());
        }
    }
	
	public static void loginFacebook(String registerFrom) {
    }

	public static void isNetworkAvailable(String server) {
		String networkAvailable = "0";
		try {
			// Any resolution that returns without throwing sets 1, while a lookup failure leaves
			// 0, and the result is reported either way. The DNS lookup blocks the calling thread.
			if (!InetAddress.getByName(server).equals("")) {
				networkAvailable = "1";
			}
		} catch (Exception ex) {
			Utils.out("error", "isNetworkAvailable: " + ex.getMessage());
		}
		CallCPP.onNetworkAvailable(networkAvailable);
	}
    
	/**
	 * Tries ANDROID_ID, then the device id and IMEI, then the Wi-Fi MAC, then ANDROID_ID again;
	 * the first non-empty value wins.
	 */
	public static void getDeviceId(String data) {
		String deviceId = null;
		try {
			deviceId = Settings.Secure.getString(AppActivity.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceId == null || deviceId.length() == 0) {
				// On API 23 and above without READ_PHONE_STATE, permission is requested and the
				// method returns without reporting anything. isRequestReadPhoneState keeps this
				// request from being made again.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppActivity.isRequestReadPhoneState && AppActivity.getInstance().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
					AppActivity.getInstance().requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 10);
					AppActivity.isRequestReadPhoneState = true;
					return;
				}
				TelephonyManager telephonyManager = (TelephonyManager) AppActivity.getInstance().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = telephonyManager.getDeviceId();
				if (deviceId == null || deviceId.length() == 0) {deviceId = telephonyManager.getImei();}
				if (deviceId == null || deviceId.length() == 0) {deviceId = telephonyManager.getImei(0);}
				if (deviceId == null || deviceId.length() == 0) {
					WifiManager wifiMan = (WifiManager) AppActivity.getInstance().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInf = wifiMan.getConnectionInfo();
					deviceId = wifiInf.getMacAddress();
					if (deviceId == null || deviceId.length() == 0) {
						deviceId = Settings.Secure.getString(AppActivity.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
					}
				}
			}
		} catch (Exception ex) {
			Utils.out("error", "getDeviceId" + ex.getMessage());
		}
		// A fixed id is used when every source is empty or throws, so onDeviceId always receives a
		// non-empty string, followed by the app link data.
		if(deviceId == null || deviceId.length() == 0){
			deviceId = "0123456789";
		}
		CallCPP.onDeviceId(deviceId);
		CallCPP.onAppLinkData(AppActivity.adsStatus + ";" + AppActivity.adsData);
	}

	public static void appLinkData(String _s) {
		CallCPP.onAppLinkData(AppActivity.adsStatus + ";" + AppActivity.adsData);
	}

	public static void getHashKey(String packageName) {
		CallCPP.onHashKey(AppActivity.hashkey);
	}

	public static void closeWebview(String packageName) {
        try {
        	// A null lookup throws and is only logged.
        	ZYWebView view = (ZYWebView) ZYWebView.getZYWebView();
			view.removeWebView();
        }catch(Exception ex){
              Utils.out("error", "closeWebview" + ex.getMessage());
        }
	}
	
	/**
	 * The package name argument is ignored.
	 */
	public static void pickImage(String packageName) {
		AppActivity.getInstance().browsePhoto(4);
	}
    
	/**
	 * Returns the Base64 of the SHA digest of the first signing certificate, and Base64.DEFAULT
	 * output ends with a newline. Returns "KeyHash" when the package is missing, has no
	 * signatures, or SHA is unavailable.
	 */
	public static String printKeyHash(Activity context, String packageName) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
	        Signature[] signatures = packageInfo.signatures;
	        if (signatures.length != 0) {
	        	Signature signature = signatures[0];
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            return Base64.encodeToString(md.digest(), Base64.DEFAULT);
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	    } catch (NoSuchAlgorithmException e) {}
	    return "KeyHash";
	}
	
	/**
	 * Returns null if any step fails; the sample size comes from the bounds-only pass.
	 */
	public static Bitmap getDownsampledBitmap(Context ctx, Uri uri, int targetWidth, int targetHeight) {
		Bitmap bitmap = null;
	    try {
	    	BitmapFactory.Options outDimens = getBitmapDimensions(uri);
	        int sampleSize = calculateSampleSize(outDimens.outWidth, outDimens.outHeight, targetWidth, targetHeight);
	        bitmap = downsampleBitmap(uri, sampleSize);
	    } catch (Exception ex) {
	        out("Utils", "getDownsampledBitmap: " + ex.getMessage());
	    }
	    return bitmap;
	}
	
	public static byte[] getNormalSource(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Encodes the whole bitmap as a quality-100 JPEG with no resizing.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] normalPhoto = stream.toByteArray();
		return normalPhoto;
	}
	
	public static byte[] getMiniSource(Bitmap bitmap) {
		// Crops the largest centred square, then scales it to 200x200. For example, 800x600 gives
		// a 600 square starting at x=100, y=0.
		int cropLength = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth(); 
		Bitmap miniBmp = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - cropLength / 2, bitmap.getHeight() / 2 - cropLength / 2, cropLength, cropLength);
		miniBmp = Bitmap.createScaledBitmap(miniBmp, 200, 200, false);
		ByteArrayOutputStream streamMini = new ByteArrayOutputStream();
		miniBmp.compress(Bitmap.CompressFormat.JPEG, 100, streamMini);
		
		byte[] miniPhoto = streamMini.toByteArray();
		// Above 50,000 bytes, quality steps down through 95, 90 and so on to 5 until the JPEG
		// fits; if none fits, the quality-5 result is returned.
		if(miniPhoto.length > 50 * 1000) {
			for(int i = 95; i > 0; i -= 5) {
				ByteArrayOutputStream streamMiniRate = new ByteArrayOutputStream();
				miniBmp.compress(Bitmap.CompressFormat.JPEG, i, streamMiniRate);
				miniPhoto = streamMiniRate.toByteArray();
				if(miniPhoto.length <= 50 * 1000) {
					return miniPhoto;
				}
			}
		}
		
		return miniPhoto;
	}
	
	public static BitmapFactory.Options getBitmapDimensions(Uri uri) {
		BitmapFactory.Options outDimens = null;
	    try {
	        outDimens = new BitmapFactory.Options();
	        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
	        outDimens.inJustDecodeBounds = true;
	        InputStream is = AppActivity.getInstance().getContentResolver().openInputStream(uri);
	        BitmapFactory.decodeStream(is, null, outDimens);
	        is.close();
	    } catch (Exception e) {
	        out("Utils", "getBitmapDimensions: " + e.getMessage());
	    }

	    return outDimens;
	}
	
	/**
	 * Swaps the sides so width is the longer one, meaning targetWidth bounds the longer side. It
	 * then doubles a power-of-two factor while half of either side divided by it still exceeds its
	 * target, and halves it once if both full sides would fall below their targets. For 4000x3000
	 * to 1280x720, halves 2000 and 1500 give 2, then 4, where 375 and 500 fit. 750 is not below
	 * 720, so 4 is kept.
	 */
	public static int calculateSampleSize(int width, int height, int targetWidth, int targetHeight) {
	    int inSampleSize = 1;
	    if(height > width) {
	    	int tg = height;
	    	height = width;
	    	width = tg;
	    }
	    if (height > targetHeight || width >targetWidth) {
	        int halfHeight = height / 2;
	        int halfWidth = width / 2;

	        while (halfHeight / inSampleSize > targetHeight || halfWidth / inSampleSize > targetWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    if(inSampleSize > 1 && ((height / inSampleSize < targetHeight) && (width / inSampleSize < targetWidth))) {
	    	inSampleSize = inSampleSize / 2;
	    }
	    return inSampleSize;
	}

	public static Bitmap downsampleBitmap(Uri uri, int sampleSize) {
		Bitmap resizedBitmap = null;
		try {
			BitmapFactory.Options outBitmap = new BitmapFactory.Options();
			outBitmap.inJustDecodeBounds = false;
			outBitmap.inSampleSize = sampleSize;
			// A second stream is opened because the bounds pass consumed and closed the first one.
			InputStream is = AppActivity.getInstance().getContentResolver().openInputStream(uri);
			resizedBitmap = BitmapFactory.decodeStream(is, null, outBitmap);
			is.close();
		} catch (Exception e) {
			out("Utils", "downsampleBitmap: " + e.getMessage());
		}
		return  resizedBitmap;
	}
}
