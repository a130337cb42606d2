/*
 * Global tuning values shared across the game: record names, level and tower limits, feature and
 * graphics flags, and a random volume helper.
 */
package com.brivavan.soldierofglory;

import com.brivavan.engine.util.Tool;

public class Statics {
	public static String levelRecName = "sog_rec";
	public static String levelRecNameTemp = "sog_rec_temp";
	public static String levelTowerRecName = "sog_rec_tower";
	public static String levelTowerRecNameTemp = "sog_rec_tower_temp";
	/**
	 * Mutable statics, so any class can change these counts at run time.
	 */
	public static int LV_SUM = 24, OPEN_LV = 24, TOWER_MAX_SUM = 100, TOWER_SUM = 6, LV_SUM_LITE = 5;
	public static boolean adRemoved = false, finishTutorial = false;
	public static boolean liteVersion = false, dragShowTile = false;
	public static boolean showTile = false;
	public static int GRAPHICS_LEVEL = 0;
	/**
	 * Constants for GRAPHICS_LEVEL, which starts at HIGH.
	 */
	public static final int HIGH = 0, LOW = 1;

	public static float getVolume() {
		// The random float is scaled by five and offset by 0.49 for each call.
		return 0.49f + 5 * Tool.getRandomFloat();
	}
}
