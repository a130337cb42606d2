package com.brivavan.promotion.bean;

import com.brivavan.engine.Sys;

public class PromoConfig {

	/**游戏Id*/
	public static int GameId;
	/**标识这个游戏不需要在从列表关闭和安全推广中显示*/
	public static final int INVISIBLE = 9999;

	/**外部存储的推广数据根目录*/
	public final static String cardPromoteRoot2 = "/Android/data/com.brivavan.promo/";
	/**记录游戏列表GameList记录文件*/
	public static final String CGameListFile = cardPromoteRoot2 + "rec_gamelist_v2";
	/**记录游戏列表GameReward记录文件*/
	public static final String CGameRewardFile = cardPromoteRoot2 + "rec_gameReward";
	
    /**
     * serverPath starts with the port colon, so serverIP must carry no port or trailing slash.
     */
    public static String[] serverDomain = {System.getProperty("promo.host", "127.0.0.1")};
    public static String protocal = "http://";
    public static String serverIP = System.getProperty("promo.host", "127.0.0.1");
    public static String serverPath = ":" + System.getProperty("promo.port", "8080") + "/PromoteServer/ServletApp";
    
    /**
     * Built on each call, so changes to protocal, serverIP or serverPath take effect at once.
     */
    public static String getServerUrl() {
		return protocal+serverIP+serverPath;
	}
    
	/**
	 * Bundled fallback location for DGameListFile when the external list cannot be read.
	 */
	public final static String dataPromoteRoot = Sys.rootSuffix+"promote/";
	/** 记录游戏列表的本地文件 */
	public static final String DGameListFile = dataPromoteRoot+"rec_gamelist";
	
}
