package com.android.vending.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.utils.IabHelper;
import com.android.vending.billing.utils.Purchase;

import org.cocos2dx.cpp.LaunchedTest;
import org.cocos2dx.cpp.ShadowCallCPP;
import org.cocos2dx.cpp.Utils;
import org.junit.Test;

public class GoogleBillingTest extends LaunchedTest {

	private Purchase owned(String sku) {
		final Purchase[] purchase = new Purchase[1];
		new IabHelper(activity, "key").queryInventoryAsync((result, inventory) -> purchase[0] = inventory.getPurchase(sku));
		return purchase[0];
	}

	@Test
	public void unpaidPurchaseSendsNothing() {
		// No pay() call, so the flow answers unpaid and neither the game nor the inventory sees
		// anything.
		Utils.initIap("key;gold:silver");
		Utils.iapBilling("1;gold");
		assertTrue(ShadowCallCPP.calls.isEmpty());
		assertNull(owned("gold"));
	}

	@Test
	public void paidPurchaseReachesTheGameAndIsConsumed() {
		Utils.initIap("key;gold:silver");
		IabHelper.pay("gold");
		Utils.iapBilling("1;gold");
		assertEquals(1, ShadowCallCPP.calls.size());
		assertEquals("onIapBilling", ShadowCallCPP.calls.get(0).get(0));
		// The -1 limit keeps trailing empty fields, so an empty last field still counts toward the
		// 8.
		String[] fields = ((String) ShadowCallCPP.calls.get(0).get(1)).split(";", -1);
		assertEquals(8, fields.length);
		assertEquals(activity.getPackageName(), fields[1]);
		assertEquals("gold", fields[2]);
		assertEquals("0", fields[4]);
		assertEquals("", fields[7]);
		assertNull(owned("gold"));
	}

	@Test
	public void initConsumesAnOwnedPurchaseOfAListedSku() {
		IabHelper.pay("silver");
		// Bought straight through IabHelper, bypassing Utils, so it stays owned until initIap
		// consumes it.
		new IabHelper(activity, "key").launchPurchaseFlow(activity, "silver", 1, (result, info) -> {}, "");
		assertNotNull(owned("silver"));
		Utils.initIap("key;gold:silver");
		assertNull(owned("silver"));
	}
}
