// Stand-in for UMeng's analytics SDK enum com.umeng.analytics.Gender (the SDK is not on Maven Central):
// the player's gender as UMGameAgent.setPlayerInfo takes it.
package com.umeng.analytics;

public enum Gender {
	Male(1);

	private final int value;

	Gender(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
