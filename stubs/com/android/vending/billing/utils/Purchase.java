// Stand-in for the Google Play billing client's purchase, made by IabHelper's stand-in from the purchase request.
package com.android.vending.billing.utils;

import java.util.UUID;

public class Purchase {
	private String orderId = UUID.randomUUID().toString();
	private String packageName;
	private String sku;
	private long purchaseTime = System.currentTimeMillis();
	private String token = UUID.randomUUID().toString();

	Purchase(String packageName, String sku) {
		this.packageName = packageName;
		this.sku = sku;
	}

	public String getOrderId() { return orderId; }
	public String getPackageName() { return packageName; }
	public String getSku() { return sku; }
	public long getPurchaseTime() { return purchaseTime; }
	// 0: purchased
	public int getPurchaseState() { return 0; }
	public String getToken() { return token; }
	// No Google Play key signs here: the signature is empty.
	public String getSignature() { return ""; }
}
