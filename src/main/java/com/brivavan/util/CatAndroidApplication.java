package com.brivavan.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

import java.util.List;

/**
 * Base activity of the studio's games: a libGDX application that also answers the device questions
 * of the promotion system. Subclasses add the game's own requests.
 */
public abstract class CatAndroidApplication extends AndroidApplication implements IPromoSystemDeviceHandler {

	/** GLES 2.0 is always used, so useGL20 changes nothing. */
	public View initializeForView(ApplicationListener listener, boolean useGL20) {
		return initializeForView(listener, new AndroidApplicationConfiguration());
	}

	/**
	 * Android no longer gives apps the IMEI (Android 10 and later), so the device's ANDROID_ID stands in
	 * as the id of this device.
	 */
	@Override
	public String getIMEI() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public boolean checkInstalledPackage(String packageName) {
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public String[] getInstalledPackages() {
		List<PackageInfo> infos = getPackageManager().getInstalledPackages(0);
		String[] pkgs = new String[infos.size()];
		for (int i = 0; i < pkgs.length; i++) {
			pkgs[i] = infos.get(i).packageName;
		}
		return pkgs;
	}

	@Override
	public boolean isGooglePlayUser() {
		return checkInstalledPackage("com.android.vending");
	}

	@Override
	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** enterURL is a package name (its store page is opened) or a full URL. */
	@Override
	public void showDetails(String enterURL) {
		String url = enterURL.contains("://") ? enterURL : "market://details?id=" + enterURL;
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void exitGame() {
		exit();
	}
}
