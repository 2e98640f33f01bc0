// Stand-in for the Google Play billing client's result: a billing response code, 0 for success.
package com.android.vending.billing.utils;

public class IabResult {
	private int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
