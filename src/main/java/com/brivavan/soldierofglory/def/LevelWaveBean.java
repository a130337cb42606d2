/*
 * One spawn-group record of a level wave file, filled in field order by Level0Waves.load, and by
 * LevelWaves.load without money.
 */
package com.brivavan.soldierofglory.def;

public class LevelWaveBean {
	public int wave;
	public int enemyId;
	public int sum;
	public int divide;
	public float hpPercent;
	public int entrance;
	public int delay;
	public int money;
}
