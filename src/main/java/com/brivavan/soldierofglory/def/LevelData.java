/*
 * Holds per-level tuning tables indexed by level number, plus the loaded wave lists for every
 * level. load reads Lv0.bin, Lv1.bin and so on up to Level.datas.length - 1 through
 * Level0Waves.load, so Level.load must have run first. reInit reloads a single level's file in
 * place. Each hard-coded per-level table has 24 rows, for levels 0 to 23, matched by index with
 * the level numbers in the row comments.
 */
package com.brivavan.soldierofglory.def;

import com.brivavan.engine.Sys;

public class LevelData {

	/**
	 * levels[i] is level i's wave array. It is null until load runs. An unreadable file yields an
	 * empty array rather than null, because Level0Waves.load resets datas on failure.
	 */
	public static LevelWaveBean[][] levels;

	/**
	 * Row i holds three values for level i. Within levels 0 to 14 they grow by about ten percent
	 * per level (middle column 75, 83, 91, 100), then restart lower at level 15.
	 */
	public static float[][] diffHpPercent = {
		{50, 75, 100},//Lv0
		{55, 83, 111},//Lv1
		{60, 91, 123},//Lv2
		{66, 100, 136},//Lv3
		{72, 110, 150},//Lv4
		{79, 121, 166},//Lv5
		{87, 134, 184},//Lv6
		{96, 148, 204},//Lv7
		{106, 163, 226},//Lv8
		{117, 180, 250},//Lv9
		{129, 199, 277},//Lv10
		{142, 220, 307},//Lv11
		{156, 243, 340},//Lv12
		{172, 269, 377},//Lv13
		{190, 298, 418},//Lv14
		{30, 90, 140},//Lv15
		{36, 108, 168},//Lv16
		{43, 129, 201},
		{51, 154, 241},
		{61, 184, 289},
		{73, 220, 346},
		{87, 264, 415},
		{104, 316, 498},
		{124, 379, 597},
	};

	/**
	 * Level i has a 3x3 block; each row decreases and the last row ends at 1. Blocks repeat for
	 * levels 0 to 3, 4 to 7, 8 to 11 and 12 to 14, and levels 15 to 23 reuse the level 4 block.
	 */
	public static int[][][] starLife = {
		{
			{ 30, 20, 10 },
			{ 25, 15, 5 },
			{ 20, 10, 1 },
		},//Lv0
		{
			{ 30, 20, 10 },
			{ 25, 15, 5 },
			{ 20, 10, 1 },
		},//Lv1
		{
			{ 30, 20, 10 },
			{ 25, 15, 5 },
			{ 20, 10, 1 },
		},//Lv2
		{
			{ 30, 20, 10 },
			{ 25, 15, 5 },
			{ 20, 10, 1 },
		},//Lv3
		{
			{ 20, 12, 6 },
			{ 15, 8, 4 },
			{ 10, 5, 1 },
		},//Lv4
		{
  			{ 20, 12, 6 },
  			{ 15, 8, 4 },
  			{ 10, 5, 1 },
		},//Lv5
		{
			{ 20, 12, 6 },
			{ 15, 8, 4 },
			{ 10, 5, 1 },
		},//Lv6
		{
			{ 20, 12, 6 },
			{ 15, 8, 4 },
			{ 10, 5, 1 },
		},//Lv7
		{
			{ 10, 6, 3 },
			{ 8, 4, 2 },
			{ 5, 3, 1 },
		},//Lv8
		{
			{ 10, 6, 3 },
			{ 8, 4, 2 },
			{ 5, 3, 1 },
		},//Lv9
		{
			{ 10, 6, 3 },
			{ 8, 4, 2 },
			{ 5, 3, 1 },
		},//Lv10
		{
			{ 10, 6, 3 },
			{ 8, 4, 2 },
			{ 5, 3, 1 },
		},//Lv11
		{
			{ 5, 4, 3 },
			{ 4, 3, 2 },
			{ 3, 2, 1 },
		},//Lv12
		{
			{ 5, 4, 3 },
			{ 4, 3, 2 },
			{ 3, 2, 1 },
		},//Lv13
		{
			{ 5, 4, 3 },
			{ 4, 3, 2 },
			{ 3, 2, 1 },
		},//Lv14

		{
			{20, 12, 6},
			{15, 8, 4},
			{10, 5, 1},
		},//Lv15
		{
			{20, 12, 6},
			{15, 8, 4},
			{10, 5, 1},
		},//Lv16
		{
			{20, 12, 6},
			{15, 8, 4},
			{10, 5, 1},
		},
		{
			{20, 12, 6},
			{15, 8, 4},
			{10, 5, 1},
		},
		{
			{20, 12, 6},
			{15, 8, 4},
			{10, 5, 1},
		},
		{
			{20, 12, 6},
			{15, 8, 4},
			{10, 5, 1},
		},
		{
			{20, 12, 6},
			{15, 8, 4},
			{10, 5, 1},
		},
		{
			{20, 12, 6},
			{15, 8, 4},
			{10, 5, 1},
		},
		{
			{20, 12, 6},
			{15, 8, 4},
			{10, 5, 1},
		},
	};

	/**
	 * The final modifier fixes only the outer reference; the rows stay writable. From level 3 each
	 * row grows about ten percent (110, 121, 133); levels 15 to 23 rise by 10 per row, 50 apart
	 * across columns.
	 */
	public static final float scoreRate[][] = {
		{600, 900, 1200},//lv0
		{360, 540, 720},
		{200, 300, 400},
		{110, 165, 220},
		{121, 181, 242},
		{133, 199, 266},
		{146, 219, 292},
		{160, 240, 321},
		{176, 264, 353},
		{194, 290, 388},
		{213, 319, 427},
		{234, 351, 469},
		{257, 386, 516},
		{282, 424, 567},
		{310, 466, 624},//lv14
		
		{70, 120, 170},
		{80, 130, 180},
		{90, 140, 190},
		{100, 150, 200},
		{110, 160, 210},//lv19
		{120, 170, 220},//lv20
		{130, 180, 230},//lv21
		{140, 190, 240},//lv22
		{150, 200, 250},//lv23
	};

	/**
	 * Four entries per level; the rows shown hold values from 0 to 3.
	 */
	public static int[][] horizontal = {
		{ 0, 0, 0, 0 },//Lv0
		{ 0, 0, 0, 0 },//Lv1
		{ 0, 0, 0, 0 },//Lv2

		{ 0, 2, 0, 2 },//Lv3
		{ 0, 0, 2, 2 },//Lv4
		{ 2, 2, 2, 2 },//Lv5
		{ 2, 2, 2, 2 },//Lv6

		{ 0, 0, 0, 0 },//Lv7
		{ 0, 0, 0, 0 },//Lv8

		{ 0, 0, 2, 2 },//Lv9
		{ 0, 2, 1, 0 },//Lv10
		{ 0, 0, 2, 2 },//Lv11
		{ 0, 0, 2, 2 },//Lv12
		{ 0, 0, 2, 2 },//Lv13
		{ 2, 0, 0, 1 },//Lv14


		{ 0, 0, 0, 0 },//Lv15
		{ 0, 0, 0, 0 },//Lv16

		{ 0, 2, 0, 2 },//Lv17
		{ 0, 0, 2, 2 },//Lv18
		{ 0, 2, 1, 0 },//Lv19
		{ 0, 2, 1, 0 },//Lv20
		{ 0, 0, 2, 2 },//Lv21
		{ 0, 2, 3, 1 },//Lv22
		{ 0, 0, 2, 2 },//Lv23

	};

	/**
	 * Three entries each, the same width as the rows of diffHpPercent and scoreRate.
	 */
	public static float[] diffFlyHpPercent = { 0.8f, 1.0f, 1.5f };
	public static float[] unlimitAddPercent = { 1.5f, 2.0f, 2.5f };

	public static void load() {
		// Sized from Level.datas, so calling this before Level.load throws a NullPointerException.
		levels = new LevelWaveBean[Level.datas.length][];
		for (int i = 0; i < levels.length; i++) {
			// Level 3, for example, reads Sys.defRoot + "Lv3.bin".
			levels[i] = Level0Waves.load(Sys.defRoot + "Lv" + i + ".bin");
		}
	}

	/**
	 * level must lie in 0 to levels.length - 1, and load must have run first, or the array access
	 * fails.
	 */
	public static void reInit(int level) {
		levels[level] = Level0Waves.load(Sys.defRoot + "Lv" + level + ".bin");
	}
}
