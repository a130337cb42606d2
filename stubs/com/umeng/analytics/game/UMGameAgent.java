// Stand-in for UMeng's game analytics SDK class com.umeng.analytics.game.UMGameAgent (the SDK is not on
// Maven Central). It sends nothing: each call is written to the Android log under the tag "UMeng".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {

	private static void record(String call) {
		Log.i(MobclickAgent.TAG, call);
	}

	public static void init(Context context) {
		record("init " + context.getPackageName());
	}

	public static void onResume(Context context) {
		record("onResume");
	}

	public static void onPause(Context context) {
		record("onPause");
	}

	public static void startLevel(String level) {
		record("startLevel " + level);
	}

	public static void finishLevel(String level) {
		record("finishLevel " + level);
	}

	public static void failLevel(String level) {
		record("failLevel " + level);
	}

	public static void setPlayerInfo(String userId, int age, int gender, String source) {
		record("setPlayerInfo " + userId + " " + age + " " + gender + " " + source);
	}

	public static void setPlayerLevel(String level) {
		record("setPlayerLevel " + level);
	}

	public static void pay(double cash, double coin, int source) {
		record("pay " + cash + " " + coin + " " + source);
	}

	public static void pay(double cash, String item, int amount, double price, int source) {
		record("pay " + cash + " " + item + " " + amount + " " + price + " " + source);
	}

	public static void bonus(double coin, int trigger) {
		record("bonus " + coin + " " + trigger);
	}

	public static void bonus(String item, int amount, double price, int trigger) {
		record("bonus " + item + " " + amount + " " + price + " " + trigger);
	}

	public static void buy(String item, int amount, double price) {
		record("buy " + item + " " + amount + " " + price);
	}

	public static void use(String item, int amount, double price) {
		record("use " + item + " " + amount + " " + price);
	}
}
