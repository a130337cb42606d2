// Stand-in for com.brivavan.util.alipay.AliPayPlugin, the studio's wrapper over the AliPay payment SDK
// (neither can be had). It builds the order string; a payment can't be made, so pay always reports
// Callback.FAILED and nothing is credited.
package com.brivavan.util.alipay;

import android.app.Activity;
import android.util.Log;

import com.brivavan.engine.util.Callback;

public class AliPayPlugin {
	private final Activity activity;

	private AliPayPlugin(Activity activity) {
		this.activity = activity;
	}

	public static AliPayPlugin init(Activity activity) {
		return new AliPayPlugin(activity);
	}

	public String getOrderInfo(String outTradeNo, String subject, String body, String price) {
		return "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\""
				+ price + "\"";
	}

	public void pay(String orderInfo, Callback callback) {
		Log.i("AliPayPlugin", activity.getPackageName() + ": no AliPay client, payment failed: " + orderInfo);
		callback.callback(Callback.FAILED);
	}
}
