// Stand-in for IabResult of Google's Play in-app billing v3 sample code: the outcome of a billing
// operation, a response code (0 is success) with a message.
package com.brivavan.billing.google;

public class IabResult {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
