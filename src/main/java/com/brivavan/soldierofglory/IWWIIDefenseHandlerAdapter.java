/*
 * Gives a do-nothing implementation of all four interfaces in one object, so a caller can be
 * handed a single instance that satisfies each of them with no real backend. Every void method
 * ignores its arguments and returns at once. Queries return fixed defaults: null, zero, false, an
 * empty array, or one hard-coded package name. No state is kept, so calls may come in any order
 * and repeat freely.
 */
package com.brivavan.soldierofglory;

import com.brivavan.engine.util.CatCallback;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

import java.util.ArrayList;

public class IWWIIDefenseHandlerAdapter implements IWWIIDefenseHandler,
		IPromoSystemDeviceHandler,FacebookAction,UMGameHandler {

	@Override
	public String getVersionName() {
		// Null, not an empty string, so a caller that formats or compares the version must check
		// for null first.
		return null;
	}

	@Override
	public void enterTapJoyOffers() {
		
	}

	@Override
	public void getFullVersion() {
		
	}

	@Override
	public void shareGame() {
		
	}

	@Override
	public void showEnterShopDialog(String screenShotFileName) {
		
	}

	@Override
	public int getSystemLanguage() {
		return 0;
	}

	@Override
	public void setEnableAdRequest(boolean bool) {
	}

	@Override
	public void showConfirmDialog(String... params) {
		
	}

	@Override
	public void submitScore(int score, int buildedCount) {
		
	}

	@Override
	public void buy(int id) {
		
	}

	@Override
	public void makeScreenShot(String screenShotFileName) {
	}

	@Override
	public void showToast(String toastString) {
	}

	@Override
	public void showInterstitialAd() {
	}

	@Override
	public boolean isAdEnabled() {
		return false;
	}

	@Override
	public void notifyEvents(String... params) {
	}
	
	@Override
	public void setPlayerLevel(String playerLevel) {
	}

	@Override
	public void init() {
	}

	@Override
	public void laterInit() {
		
	}

	@Override
	public void bonus(String missionId, int money, double d, int i) {
	}

	@Override
	public void pay(double number, double price, int times) {
	}

	@Override
	public void hideSplash() {
	}

	@Override
	public void startLevel(String missionId) {
	}

	@Override
	public void finishLevel(String missionId) {
	}

	@Override
	public void failLevel(String missionId) {
	}

	@Override
	public void exitGame() {
	}

	@Override
	public void showExitDialog() {
	}

	@Override
	public void pay(double number, String iapId, int type, double price,
			int times) {
		
	}

	@Override
	public void bonus(double number, int times) {
	}

	@Override
	public void use(String missionId, int type, double count) {
	}

	@Override
	public String[] getInstalledPackages() {
		// A new empty array rather than null, so callers can loop over the result without a null
		// check.
		return new String[0];
	}

	@Override
	public String getPackageName() {
		// The only query here that returns non-default data, and it is the same constant whatever
		// device runs it.
		return "com.brivavan.soldierofglory";
	}

	@Override
	public int getVersionCode() {
		return 0;
	}

	@Override
	public String getIMEI() {
		return null;
	}
	
	

	@Override
	public String getModel() {
		return null;
	}

	@Override
	public void signInWithFacebook(CatCallback callback) {
		
	}
	
	@Override
	public boolean isLogined(){
		return false;
	}

	@Override
	public FacebookUser getUser() {
		// Null, consistent with isLogined returning false, so callers should branch on isLogined
		// before reading the user.
		return null;
	}

	@Override
	public void inviteFriends() {
		
	}

	@Override
	public void postShare() {
		
	}

	@Override
	public void postLoginReward(int rewardId, CatCallback cb) {
		
	}

	@Override
	public ArrayList<FacebookUser> getFriends() {
		// Null rather than an empty list, so looping over the result directly throws
		// NullPointerException.
		return null;
	}

	@Override
	public void buy(String missionId, int type, double count) {
		
	}

	@Override
	public void prepareFeedbackReward() {
		
	}

	@Override
	public void addRewardPoints(int points) {
		
	}

	@Override
	public boolean isGooglePlayUser() {
		return false;
	}

	@Override
	public void setPlayerInfo(String sdkChanId, int u1, int u2, String u3) {
		
	}

	@Override
	public void logout() {
	}

	@Override
	public void postMedal(int medalId,int groupId,CatCallback cb,boolean show) {
	}

	@Override
	public void showDetails(String function) {
		
	}

	@Override
	public boolean isLiteVersion() {
		return false;
	}

}
