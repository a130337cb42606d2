package com.brivavan.promotion;

/** 推广系统向宿主(游戏/渠道)查询设备信息和请求操作的接口 */
public interface IPromoSystemDeviceHandler {
	/** 设备号 */
	String getIMEI();

	/** 给玩家加奖励点数 */
	void addRewardPoints(int points);

	/** 已经安装的包名, 可为null */
	String[] getInstalledPackages();

	boolean isGooglePlayUser();

	/** 本游戏的包名 */
	String getPackageName();

	int getVersionCode();

	/** 0--en 1--cn 2--zh_tw 3--jp 4--kr 6--ru */
	int getSystemLanguage();

	/** enterURL 为包名或升级地址: 打开它的商店页面 */
	void showDetails(String enterURL);

	void exitGame();

	/** 玩家去评分前调用, 为评分奖励做准备 */
	void prepareFeedbackReward();
}
