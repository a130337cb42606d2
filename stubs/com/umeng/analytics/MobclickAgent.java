// Stand-in for UMeng's analytics SDK class com.umeng.analytics.MobclickAgent (the SDK is not on Maven
// Central). It sends nothing: each event is written to the Android log under the tag "UMeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static final String TAG = "UMeng";

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "onEvent " + eventId + " " + label);
	}
}
