// Stand-in for the Google Play billing client's inventory: the purchases owned and not yet consumed, by SKU.
package com.android.vending.billing.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
