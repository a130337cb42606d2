/*
 * Holds the text of the active language: every label is a mutable public static field that EN.init
 * overwrites, and TYPE records which language was applied. Before such a call the fields keep the
 * defaults below: some hold text, some empty arrays and some null.
 */
package com.brivavan.soldierofglory.lan;

public class Lan {
	/**
	 * Four language ids with values 0 to 3; EN.init stores EN in TYPE.
	 */
	public static final int EN = 0;
	public static final int CN_TW = 1;
	public static final int KR = 2;
	public static final int CN_ZH = 3;

	public static int TYPE = EN;

	// GAME
	public static String ROUND = "ROUND ";
	/**
	 * Default pieces of the wave label; EN.init replaces ROUND's "ROUND " with "WAVE " and sets
	 * this one to a single space.
	 */
	public static String ROUND1 = " ";
	public static String damage = "DAMAGE:";
	public static String dot = "DOT";
	public static String effect = "EFFECT:";
	public static String fly = "FLY";
	public static String hp = "HP: ";
	/**
	 * Default life label; EN.init replaces it with "life: ".
	 */
	public static String life = "l  ";
	public static String range = "RANGE :";
	public static String score = "score: ";
	public static String speed = "SPEED :";
	public static String sum = "SUM:";
	public static String type = "TYPE  :";
	public static String[] dd = { "EASY", "MEDIUM", "HARD" };

	/**
	 * Fields with no initializer stay null until a language init runs, so reading them earlier
	 * gives null.
	 */
	public static String start;
	public static String ok;

	/**
	 * Empty-array defaults have length 0, so a loop over them does nothing before init. Arrays
	 * with no initializer, such as optionStrs, gameMenu and infofor9100, are null instead.
	 */
	public static String[] scoreStr = new String[0];

	public static String modeSelect;
	public static String no;
	public static String yes;
	public static String wantocontinue;
	public static String[] mainMenuStrs = new String[0];
	public static String option;
	public static String[] optionStrs;
	public static String points;

	public static String upgradeunits;
	public static String[] gameMenu;

	/**
	 * Default text gives 2500 score per point; EN.init replaces it with the 10,000 version.
	 */
	public static String getMorePoint = "Need more upgrade points! You will get 1 points by every 2500 scores you get in game.";
	public static String[] helpNames = new String[0];
	public static String[] helpInfos = new String[0];
	public static String version = "V ";
	public static String[] buyPoints;
	public static String[] buyPointsPrice;
	public static String briefing;
	public static String[] levelName = new String[0];
	public static String[] levelDescript = new String[0];

	public static String[] mode;
	public static String buyUpgradePts;
	public static String pts;
	public static String thsLevel;
	public static String nextLevel;
	public static String maxLevel;
	public static String help;
	public static String back;
	public static String[] levelInfoTypes;
	public static String bottomLan;
	public static String loadingMode;
	public static String loadingDiff;
	public static String lose;
	public static String win;

	public static String[] tip = new String[0];

	public static String confirm;
	public static String build;
	public static String waves;
	public static String defeat;
	public static String scores;
	public static String skipTut;
	public static String[] tut = new String[0];
	public static String upgradePts;
	public static String stars;
	public static String exp;

	public static String[] medalName = new String[0];
	public static String[] medalType = new String[0];
	public static String[] achieveName = new String[0];
	public static String[] achieveDescript = new String[0];
	public static String[] shopItemName0 = new String[0];
	public static String[] shopItemName = new String[0];

	public static String sdcardnoravailable = "";
	public static String[] infofor9100;
}
