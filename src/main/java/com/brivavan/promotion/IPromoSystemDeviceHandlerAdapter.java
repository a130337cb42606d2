/*
 * Implements the promotion system's device hooks with fixed answers rather than device queries: a
 * constant IMEI, package name, version and language codes, a two-entry installed-package list and
 * a Google Play flag of true; the reward hooks do nothing, showDetails only prints the URL, and
 * exitGame closes the libGDX application.
 */
package com.brivavan.promotion;

import com.badlogic.gdx.Gdx;

/** 推广系统与渠道的对接器(Promotion-consumer)在此实现 Promotion SDK与渠道相关的操作接口 */
public class IPromoSystemDeviceHandlerAdapter implements
		IPromoSystemDeviceHandler {

	@Override
	public String getIMEI() {
		return "123456789123456";
	}

	@Override
	public void addRewardPoints(int points) {
	}

	/**
	 * 查询已经安装的包名
	 */
	@Override
	public String[] getInstalledPackages() {
		String[] pakgs = {"com.brivavan.game1","com.brivavan.game2"};
		return pakgs;
	}

	@Override
	public boolean isGooglePlayUser() {
		return true;
	}

	@Override
	public String getPackageName() {
		return "com.dreamstudio.epicdefense";
	}

	@Override
	public int getVersionCode() {
		return 0;
	}

	@Override
	public int getSystemLanguage() {
		return 0;
	}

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

}
