/*
 * Holds the active language code and the current promotion strings as public statics. The
 * initializers give English text, and EN.init or CN_ZH.init overwrite the strings together with
 * TYPE.
 */
package com.brivavan.promotion.lan;

public class Lan {
	/**
	 * Starts at 0, which is EN, matching the English defaults below until an init call changes it.
	 */
	public static int TYPE = 0;
	
	/**
	 * Codes 0 to 5 match the language numbers listed in LOLDesktop.getSystemLanguage.
	 */
	public static final int EN = 0;
	public static final int CN_ZH = 1;
	public static final int CN_TW = 2;
	public static final int JP = 3;
	public static final int KR = 4;
	public static final int RU = 5;
	
	public static String getCoins = "download to get * coins";
	public static String moregame = "More Featured Games";
	public static String featuredgame = "Featured Games";
	public static String exitcontent = "Are you sure you want to exit?";
	public static String yes = "Yes";
	public static String no = "No";
	public static String more = "More";
	public static String expiredTitle = "Game Expired!";
	public static String expiredContent = "    This version of the game is expired!\n" +
										  "    To continue playing this game, you must upgrade the game to the new version.\n" +
										  "    The new version is published with a new link, so you could delete this version after you installed the new one." +
										  " All your archives will remain.\n\n" +
										  "Good Luck & Have Fun! - Cat Studio Team.";
	public static String expiredContent2 = "    This version of the game is expired!\n" +
										  "    To continue playing this game, you must upgrade the game to the new version.\n\n\n\n\n" +
										  "Good Luck & Have Fun! - Cat Studio Team.";
	public static String expiredConfirm = "Press Yes to download new version.";
	public static String feedbackTitle = "Join our feedback plan!";
	public static String feedbackContent ="We are working hard to improve this game, if you can"+
										  " leave your valuable feedback, we will be grateful."+
										  " And we will reward you some coins of the game in return.\n\n\n\n\n\n"+
										  "Good Luck & Have Fun! - Cat Studio Team.";
	public static String feedbackConfirm = "Press Yes to leave feedback.";
	public static String paid = "Paid";
	public static String free = "Free";
	
	/**
	 * Concatenates the strings in a fixed order with no separator, so word boundaries between them
	 * vanish: yes followed by no gives YesNo.
	 */
	public static String getAllStrs(){
		// A null field adds the text null rather than failing, because Java string concatenation
		// converts null.
		String all = "";
		all += getCoins;
		all += moregame;
		all += featuredgame;
		all += exitcontent;
		all += yes;
		all += no;
		all += more;
		all += expiredTitle;
		all += expiredContent;
		all += expiredConfirm;
		all += feedbackTitle;
		all += feedbackContent;
		all += feedbackConfirm;
		all += paid;
		all += free;
		return all;
	}
}
