/*
 * Runs in-app purchases of point packs through IabHelper. init starts the asynchronous setup and
 * must run first, since activity and mHelper start null. purchase launches the flow for an index
 * into skus, and the hosting activity must forward onActivityResult so the helper can deliver the
 * outcome. A finished purchase is consumed while syncPurchase is on, then checked against the
 * payload sent with the request before the game is credited and the order is recorded on a
 * background thread. Dialogs and toasts are posted to the UI thread of the activity passed to
 * init.
 */
package com.brivavan.billing.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.brivavan.promotion.ui.PromotionSystem;
import com.brivavan.soldierofglory.SoldierOfGloryActivity;

public abstract class GooglePlayBilling {
	private static Activity activity;
	private static IabHelper mHelper;
	// skus
	public static String[] skus = { "buy_3000_points", "buy_10000_points", "buy_18000_points", "buy_35000_points", "buy_52000_points", "buy_100000_points", };
	// (arbitrary) request code for the purchase flow
	private static final int RC_REQUEST = 10001;

	private static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * Set only by the setup callback, and stays false if setup fails.
	 */
	public static boolean IAP_OK = false;
	/**
	 * Holds only the payload of the latest request; the consume callback compares against this
	 * value.
	 */
	public static String payload = "";

	public static void init(Activity context) {
		activity = context;

		mHelper = new IabHelper(activity, base64EncodedPublicKey);
		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					IAP_OK = true;
				}
			}
		});
	}

	/**
	 * When true, a purchase is consumed and payload-checked before crediting; when false, it goes
	 * straight to recordPurchase, skipping the check and onPurchaseOK.
	 */
	private static boolean syncPurchase = true;

	public static void purchase(int point) {

		try {
			// Clears the helper's in-progress marker so a stalled earlier operation does not block
			// this launch; a refused launch still surfaces as IllegalStateException.
			mHelper.flagEndAsync();
			// The request time in milliseconds as text serves as the payload checked again on
			// consumption.
			payload = System.currentTimeMillis() + "";
			mHelper.launchPurchaseFlow(activity, skus[point], RC_REQUEST, mPurchaseFinishedListener, payload);
		} catch (IllegalStateException e) {
			showMessage("", "Can't start async operation because another async operation is in progress, please restart the game.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Called when consumption is complete
	private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("BrivaVan", "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				// the order is only accepted when it carries the payload sent with the request
				if (purchase.mDeveloperPayload.equals(payload)) {
					SoldierOfGloryActivity.getInstance().onPurchaseOK(purchase.getSku());
					recordPurchase(purchase);
				} else {
					showMessage("Illegal Order!", "Your order is illegal, if you have any question, please contact us.");

				}
			} else {
				showToast("Error while consuming: " + result);
			}
		}
	};

	// Callback for when a purchase is finished
	private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("BrivaVan", "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				showToast("Error purchasing: " + result);
				return;
			}

			Log.d("BrivaVan", "Purchase successful.");
			if (syncPurchase) {
				// Consuming the purchase lets the same product be bought again, and its result
				// arrives in mConsumeFinishedListener.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else {
				recordPurchase(purchase);
			}
		}
	};

	private static void recordPurchase(final Purchase purchase) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String orderId = purchase.mOrderId;
					String productId = purchase.getSku();
					System.out.println("合法订单");
					// pos indexes value, so the five listed ids map in order to the five prices;
					// any other id leaves pos and points at 0.
					int pos = 0;
					if (productId.equals("buy_3000_points")) {
						pos = 0;
					} else if (productId.equals("buy_10000_points")) {
						pos = 1;
					} else if (productId.equals("buy_18000_points")) {
						pos = 2;
					} else if (productId.equals("buy_35000_points")) {
						pos = 3;
					} else if (productId.equals("buy_52000_points")) {
						pos = 4;
					}
					double value[] = { 0.99, 2.99, 4.99, 9.99, 14.99, };
					SoldierOfGloryActivity.getInstance().notifyEvents("buy_points_legal", "Google Play Purchase[" + productId + "]- quantity = 1");
					int points = 0;
					if (productId.equals("buy_3000_points")) {
						points = 3000;
					} else if (productId.equals("buy_10000_points")) {
						points = 10000;
					} else if (productId.equals("buy_18000_points")) {
						points = 18000;
					} else if (productId.equals("buy_35000_points")) {
						points = 35000;
					} else if (productId.equals("buy_52000_points")) {
						points = 52000;
					}
					// The amount passed is 6.2 times the price, e.g. buy_10000_points gives pos 1
					// and 6.2 × 2.99 = 18.538, along with 10000 points and quantity 1.
					SoldierOfGloryActivity.getInstance().pay(6.2 * value[pos], points, 1);
					PromotionSystem.getInstance().promoProtrol.sendOrderFeedback("Soldier of Glory [v3]", orderId, productId, System.currentTimeMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Must be called from the activity's own onActivityResult, so the helper can finish the flow
	 * started with RC_REQUEST.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	private static void showToast(final String msg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	private static void showMessage(final String title, final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder bulider = new AlertDialog.Builder(activity);
				bulider.setMessage(message);
				// A null or empty title shows the dialog without a title, as purchase does for its
				// launch error.
				if (title != null && !title.equals("")) bulider.setTitle(title);
				bulider.setNeutralButton("OK", null);
				Log.d("BrivaVan", "Showing alert dialog: " + message);
				bulider.create().show();
			}
		});
	}
}
