// Stand-in for the Google Play billing client. No billing service is reached: a purchase flow answers unpaid
// unless a test has called pay() for that SKU; purchases made are owned until consumed.
package com.android.vending.billing.utils;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
	private static final Set<String> paid = new HashSet<String>();
	private static final Inventory owned = new Inventory();
	private Context context;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
	}

	// Only a test calls this: the user's payment for the next purchase of that SKU.
	public static void pay(String sku) {
		paid.add(sku);
	}

	// nothing here logs
	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		// This stub answers at once on the calling thread, unlike the real helper, which queries
		// on a worker thread and answers later.
		listener.onQueryInventoryFinished(new IabResult(0), owned);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		queryInventoryAsync(listener);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		// 8: the item is not owned
		listener.onConsumeFinished(purchase, new IabResult(owned.purchases.remove(purchase.getSku()) != null ? 0 : 8));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		if (!paid.remove(sku)) {
			// 1: the user did not pay
			listener.onIabPurchaseFinished(new IabResult(1), null);
			return;
		}
		Purchase purchase = new Purchase(context.getPackageName(), sku);
		owned.purchases.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(0), purchase);
	}

	// no billing service connection to release
	public void dispose() {
	}
}
