/*
 * The game's activity: it keeps itself in a static field for static callers, records at creation
 * the signing key hash and whether a link opened the app, and hands photo picks, back presses and
 * permission results to the native side through CallCPP or Utils. Destroying it disposes the
 * GoogleBilling singleton.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.android.vending.billing.GoogleBilling;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	private static AppActivity instance;
	public static boolean isRequestReadPhoneState = false;
	public static String hashkey;
	public static String adsStatus;
	public static String adsData;
	private int photoRequestCode;

	public static AppActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A later activity replaces this one, and its link then replaces adsStatus and adsData, as
		// the app link test shows.
		instance = this;
		hashkey = Utils.printKeyHash(this, getPackageName());
		Uri link = getIntent().getData();
		// The tests show Utils sending these as "status;data", e.g. "0;" or "1;" followed by the
		// URL.
		adsStatus = link == null ? "0" : "1";
		adsData = link == null ? "" : link.toString();
	}

	public void browsePhoto(int requestCode) {
		try {
			// Stored before the picker starts so onActivityResult can match the result; only the
			// latest code is kept.
			photoRequestCode = requestCode;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, requestCode);
		} catch (Exception ex) {
			Utils.out("error", "browsePhoto: " + ex.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick arrives with null data, so the result check must come before
		// data.getData().
		if (requestCode == photoRequestCode && resultCode == RESULT_OK) {
			try {
				Bitmap bitmap = Utils.getDownsampledBitmap(this, data.getData(), 1024, 1024);
				CallCPP.onPickImage(Utils.getNormalSource(bitmap), Utils.getMiniSource(bitmap));
			} catch (Exception ex) {
				Utils.out("error", "onActivityResult: " + ex.getMessage());
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 10 is the code Utils.getDeviceId uses to ask for READ_PHONE_STATE; asking again lets it
		// read the telephony id.
		if (requestCode == 10) {
			Utils.getDeviceId("");
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back no longer finishes the activity; the game decides.
		CallCPP.onKeyBack();
	}

	@Override
	protected void onDestroy() {
		// The billing singleton is disposed before the activity tears down, leaving its mHelper
		// null.
		GoogleBilling.getInstance().destroy();
		super.onDestroy();
	}
}
