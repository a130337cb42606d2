/*
 * Declares callbacks for reporting game events: currency bonuses, item purchases and uses, level
 * start, finish and failure, real-money payments tagged with an integer channel, and player info
 * and level.
 */
package com.brivavan.soldierofglory;

public interface UMGameHandler {
	/**
	 * Channel codes for the channel argument of the pay methods; the eight constants use each
	 * value from 1 to 8 once.
	 */
	public static final int APP_STORE = 1;
	public static final int PAYPAL = 8;
	public static final int CAI_FU_TONG = 4;
	public static final int ZHI_FU_BAO = 2;
	public static final int LIAN_TONG = 6;
	public static final int YI_DONG = 5;
	public static final int DIAN_XIN = 7;
	public static final int WANG_YIN = 3;

	public void bonus(double coin, int reason);

	public void bonus(String item, int a, double coin, int reason);

	public void buy(String item, int a, double coin);

	public void use(String item, int a, double coin);

	public void finishLevel(String missionId);

	public void startLevel(String missionId);

	public void failLevel(String missionId);

	public void pay(double realMoney, double bonus, int channel);

	public void pay(double realCurrency, String rate, int coin, double bonus,
			int channel);

	public void setPlayerInfo(String deviceId, int vCoins, int level,
			String server);

	public void setPlayerLevel(String level);

}
