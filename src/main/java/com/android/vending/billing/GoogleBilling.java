/*
 * Wraps the in-app billing helper for the native game. init parses a config string, sets up the
 * helper and consumes any owned items it lists, and buyGold starts a purchase. Each completed
 * purchase is sent to native code as a semicolon-joined record, then the inventory is queried
 * again so the item gets consumed. The listeners and mHelper are shared fields set by init, so
 * init must run before buyGold, and after destroy buyGold does nothing. Every failure is swallowed
 * silently.
 */
package com.android.vending.billing;

import com.android.vending.billing.utils.IabHelper;
import com.android.vending.billing.utils.IabResult;
import com.android.vending.billing.utils.Inventory;
import com.android.vending.billing.utils.Purchase;

import java.util.ArrayList;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.CallCPP;

public class GoogleBilling {
	private static GoogleBilling mGoogleBilling;
	/**
	 * Lazily creates one shared instance; Utils reaches it only from runnables posted to the UI
	 * thread.
	 */
	public static GoogleBilling getInstance(){
		if(mGoogleBilling == null){
			mGoogleBilling = new GoogleBilling();
		}
		return mGoogleBilling;
	}
	
	/**
	 * Null until init runs and again after destroy; every callback checks it before use.
	 */
	public IabHelper mHelper;
    static final int RC_REQUEST = 10001;  
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    
    /**
     * value is split on ';': part 0 is the public key and part 1 a ':'-separated SKU list, so
     * "K;coin1:coin2" gives key K and SKUs coin1 and coin2. The listeners are built before the
     * helper so they exist when its callbacks fire.
     */
    public void init(final String value){
    	try{
    		String base64EncodedPublicKey = value.split(";")[0];
    		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                	try{
	                    if (result.isFailure()) {
	                        return;
	                    }
	                    // Re-splits the captured init string, so the setup query and the
	                    // post-purchase query consume the same SKU list; SKUs that are not owned
	                    // return null and are skipped.
	                    String[] arr = value.split(";")[1].split(":");
	                    for(int i = 0; i < arr.length; i++){
	                    	Purchase gasPurchase = inventory.getPurchase(arr[i]);
		                    if (mHelper != null) {
		                    	if(gasPurchase == null){continue;}
		                    	mHelper.consumeAsync(gasPurchase, mConsumeFinishedListener); 
		                    }
	                    }
                	}catch(Exception ex){}
                }
            };
            mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		        public void onConsumeFinished(Purchase purchase, IabResult result) {
		        	if (result.isSuccess()) {
		        		
		        	}
			    }
			};
			mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			    public void onIabPurchaseFinished(IabResult result, Purchase info) {
			        try{
			        	if(mHelper == null){return;}
				        if (result.isFailure()) {
				        	return;
				        }
				        
				        // Builds orderId;package;sku;time;state;token;signature; with a trailing
				        // separator, the record format that onIapBilling receives.
				        String returnedValue = info.getOrderId();
				        returnedValue += ";" + info.getPackageName();
				        returnedValue += ";" + info.getSku();
				        returnedValue += ";" + info.getPurchaseTime();
				        returnedValue += ";" + info.getPurchaseState();
				        returnedValue += ";" + info.getToken();
				        returnedValue += ";" + info.getSignature();
				        
				        returnedValue += ";";
				        CallCPP.onIapBilling(returnedValue);
				        // Querying again lets the inventory listener consume the item just bought
				        // so it can be purchased again.
				        mHelper.queryInventoryAsync(mGotInventoryListener);
			        }catch(Exception ex){}
			    }
			};
            mHelper = new IabHelper(AppActivity.getInstance(), base64EncodedPublicKey);
			mHelper.enableDebugLogging(false);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			    public void onIabSetupFinished(IabResult result) {
			    	try{
			    		if (!result.isSuccess()) {return;}
	                    if (mHelper == null) return;
	                    ArrayList<String> additionalSkuList = new ArrayList<String>();
	                    String[] arr = value.split(";")[1].split(":");
	                    for(int i = 0; i < arr.length; i++){
	                    	additionalSkuList.add(arr[i]);
	                    }
	                    // true also requests product details, and the SKU list makes sure these
	                    // products are included in the result.
	                    mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);     
			    	}catch(Exception ex){}
			    }
			});
    	}catch(Exception ex){}
    }
    
    private void test(){
    	String returnedValue = "0";
        returnedValue += ";" + "bigone20k";
        returnedValue += ";" + "1";
        returnedValue += ";" + "2";
        returnedValue += ";" + "3";
        returnedValue += ";" + "4";
        returnedValue += ";" + "5";
        returnedValue += ";";
        CallCPP.onIapBilling(returnedValue);
    }
    
    /**
     * Reads the SKU from part 1 after ';', so "x;coin1" buys coin1, with an empty developer
     * payload. A missing part throws and is swallowed, and nothing happens before init.
     */
    public void buyGold(String value){
        try{
        	String payload = "";
        	String item = value.split(";")[1];
        	if (mHelper != null) {
            	mHelper.launchPurchaseFlow(AppActivity.getInstance(), item, RC_REQUEST, mPurchaseFinishedListener, payload);
            }
        }catch(Exception ex){}
    }
    
    public void destroy() {
    	try{
    		if (mHelper != null) {
    			mHelper.dispose();
    			mHelper = null;
    		}
    	}catch(Exception ex){}
    }
}
