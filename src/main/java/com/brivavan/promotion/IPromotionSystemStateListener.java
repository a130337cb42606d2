package com.brivavan.promotion;

/** 推广系统状态变化: -1 无, 0 更多游戏, 1 退出, 2 推荐, 3 强制升级, 4 评分 */
public interface IPromotionSystemStateListener {
	void stateChanged(int oldState, int newState);
}
