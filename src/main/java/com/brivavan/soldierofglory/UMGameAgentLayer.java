package com.brivavan.soldierofglory;

import android.content.Context;
import android.os.Bundle;

import com.brivavan.util.CatAndroidApplication;
import com.umeng.analytics.game.UMGameAgent;

/**
 * Base activity that forwards game analytics calls to UMGameAgent and ties its session tracking to
 * the activity lifecycle.
 */
public abstract class UMGameAgentLayer extends CatAndroidApplication implements UMGameHandler {
	/**
	 * Source type values for the sourceType/source arguments of pay and bonus.
	 */
	public static final int APP_STORE = 1;
	public static final int CAI_FU_TONG = 4;
	public static final int DIAN_XIN = 7;
	public static final int LIAN_TONG = 6;
	public static final int PAYPAL = 8;
	public static final int WANG_YIN = 3;
	public static final int YI_DONG = 5;
	public static final int ZHI_FU_BAO = 2;

	private static UMGameAgentLayer instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// getInstance returns null until a subclass's onCreate has passed this point.
		instance = this;

		// The agent is initialized here, so init(Context) is only needed for a different context.
		UMGameAgent.init(this);
	}

	public UMGameAgentLayer() {
		super();
	}

	public static UMGameAgentLayer getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are forwarded after super so the agent's session tracking follows the
		// activity's visibility.
		UMGameAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}

	/**
	 * 失败关卡统计
	 * 
	 * @param levelName
	 *            失败关卡名
	 */
	@Override
	public void failLevel(String levelName) {
		UMGameAgent.failLevel(levelName);
	}

	/**
	 * 完成关卡统计
	 * 
	 * @param levelName
	 *            完成关卡名
	 */
	@Override
	public void finishLevel(String levelName) {
		UMGameAgent.finishLevel(levelName);
	}

	/**
	 * 初始化方法
	 * 
	 * @param context
	 */
	public void init(Context context) {
		UMGameAgent.init(context);
	}

	/**
	 * 开始关卡统计
	 * 
	 * @param levelName
	 *            关卡名称
	 */
	@Override
	public void startLevel(String levelName) {
		UMGameAgent.startLevel(levelName);
	}

	/**
	 * 设置用户信息
	 * 
	 * @param user_id
	 *            用户id
	 * @param level
	 *            用户级别
	 * @param gender
	 *            性别
	 * @param channel
	 *            游戏渠道
	 */
	@Override
	public void setPlayerInfo(String user_id, int level, int gender, String channel) {
		UMGameAgent.setPlayerInfo(user_id, level, gender, channel);
	}

	/**
	 * 用户升级事件
	 * 
	 * @param level
	 *            用户级别
	 */
	@Override
	public void setPlayerLevel(String level) {
		UMGameAgent.setPlayerLevel(level);
	}

	/**
	 * 付费接口调用统计or 购买虚拟货币统计
	 * 
	 * @param cash
	 *            花费现金
	 * @param coin
	 *            获得虚拟货币
	 * @param sourceType
	 *            获得方式
	 */
	@Override
	public void pay(double cash, double coin, int sourceType) {
		UMGameAgent.pay(cash, coin, sourceType);

	}

	/**
	 * 使用虚拟货币统计
	 * 
	 * @param cash
	 *            花费现金
	 * @param item
	 *            商品名
	 * @param amount
	 *            商品数量
	 * @param price
	 *            商品单价
	 * 
	 */
	@Override
	public void pay(double cash, String item, int amount, double price, int source) {
		UMGameAgent.pay(cash, item, amount, price, source);
	}

	/**
	 * 赠送虚拟货币统计
	 * 
	 * @param coin
	 *            赠送的虚拟货币
	 * @param sourceType
	 *            获得奖励的方式，见 APP_STORE 等常量
	 */
	@Override
	public void bonus(double coin, int sourceType) {
		UMGameAgent.bonus(coin, sourceType);
	}

	/**
	 * 赠送道具统计
	 * 
	 * @param item
	 *            道具名
	 * @param amount
	 *            道具数量
	 * @param price
	 *            道具单价
	 * @param source
	 *            获得奖励的方式，见 APP_STORE 等常量
	 */
	@Override
	public void bonus(String item, int amount, double price, int source) {
		UMGameAgent.bonus(item, amount, price, source);
	}

	/**
	 * 购买道具统计
	 * 
	 * @param item
	 *            道具名
	 * @param amount
	 *            道具数量
	 * @param price
	 *            道具单价
	 */
	@Override
	public void buy(String item, int amount, double price) {
		UMGameAgent.buy(item, amount, price);
	}

	/**
	 * 使用道具统计
	 * 
	 * @param item
	 *            道具名
	 * @param amount
	 *            使用数量
	 * @param price
	 *            道具单价
	 */
	@Override
	public void use(String item, int amount, double price) {
		UMGameAgent.use(item, amount, price);
	}

}
