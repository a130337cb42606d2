/*
 * Callback the promotion system uses to give the player coins.
 */
package com.brivavan.promotion;

/** 安装推广游戏后发放奖励 */
public interface IPromoSystemRewardHandler {
	void rewardCoins(int coins);
}
