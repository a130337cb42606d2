// Stand-in for Purchase of Google's Play in-app billing v3 sample code: one order as the Play Store
// reports it. The stand-in IabHelper never receives one, so none is ever made here.
package com.brivavan.billing.google;

public class Purchase {
	String mOrderId;
	String mSku;
	String mDeveloperPayload;

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "PurchaseInfo: order " + mOrderId + ", sku " + mSku;
	}
}
