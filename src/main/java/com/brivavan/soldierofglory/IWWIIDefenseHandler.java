/*
 * Declares the calls made on a host platform: version, model and language queries, score
 * submission, purchases, dialogs, toasts, screenshots, ad control, sharing and startup steps.
 */
package com.brivavan.soldierofglory;

public interface IWWIIDefenseHandler {
		String getVersionName();

		void submitScore(int score, int buildedCount);

		void buy(int id);

		/**
		 * Takes any number of string arguments, and their meaning is left to each implementation.
		 */
		void showConfirmDialog(String... params);

		void makeScreenShot(String screenShotFileName);

		void showToast(String toastString);
		
		int getSystemLanguage();

		void enterTapJoyOffers();

		void init();

		void showExitDialog();

		void showEnterShopDialog(String screenShotFileName);

		void laterInit();

		void hideSplash();

		void showInterstitialAd();

		boolean isAdEnabled();

		void getFullVersion();

		boolean isLiteVersion();

		void shareGame();

		void setEnableAdRequest(boolean bool);

		void notifyEvents(String... params);

		String getModel();
}
