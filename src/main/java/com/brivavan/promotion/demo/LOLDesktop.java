/*
 * Desktop launcher that also acts as the promotion device handler. It answers each device query
 * with a fixed value and prints detail URLs instead of opening them.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

public class LOLDesktop implements IPromoSystemDeviceHandler {
	@Override
	public void showDetails(String enterURL) {
		System.out.println("enterURL===="+enterURL);
	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}

	@Override
	public void prepareFeedbackReward() {
	}

	@Override
	public void addRewardPoints(int reward) {
	}

	@Override
	public boolean isGooglePlayUser() {
		return true;
	}

	@Override
	public String getPackageName() {
		return "com.brivavan.littlesoldiers111";
	}

	@Override
	public String getIMEI() {
		return "123456789123456";
	}

	@Override
	public String[] getInstalledPackages() {
		return new String[]{"com.brivavan.1","com.brivavan.2"};
	}

	@Override
	public int getVersionCode() {
		return -1;
	}

	public static void main (String[] args) {
		LOLDesktop dH = new LOLDesktop();
		// The handler is built first because LOLMain stores it for the promotion system; the
		// window opens at 800 by 480.
		new LwjglApplication(new LOLMain(dH), "My Kingdom", 800, 480);
	}
	
	/**
	 * Returns 1, which matches Lan.CN_ZH and the code list below.
	 */
	@Override
	public int getSystemLanguage() {
		//0--en
		//1--cn
		//2--zh_tw
		//3--jp
		//4--kr
		//5--ru
		return 1;
	}

}
