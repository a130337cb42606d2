/*
 * English string set that mirrors the fields of Lan. init sets Lan.TYPE to Lan.EN and copies all
 * sixteen values over the current Lan ones, so it also restores English after another language was
 * loaded.
 */
package com.brivavan.promotion.lan;

public class EN {
	/**
	 * Capitalized, unlike the lowercase Lan default, which init replaces with this text.
	 */
	public static String getCoins = "Download to get * Coins";
	public static String moregame = "More Featured Games";
	public static String featuredgame = "Featured Games";
	public static String exitcontent = "Are you sure you want to exit?";
	public static String yes = "Yes";
	public static String no = "No";
	public static String more = "More";
	public static String expiredTitle = "Game Expired!";
	/**
	 * Adjacent literals join without separators, so each one needs its own trailing space or \n.
	 * Here 'one.' joins ' All' only through that literal's leading space.
	 */
	public static String expiredContent = "    This version of the game is expired!\n" +
										  "    To continue playing this game, you must upgrade the game to the new version.\n" +
										  "    The new version is published with a new link, so you could delete this version after you installed the new one." +
										  " All your archives will remain.\n\n" +
										  "Good Luck & Have Fun! - Cat Studio Team.";
	public static String expiredContent2 = "    This version of the game is expired!\n" +
										  "    To continue playing this game, you must upgrade the game to the new version.\n\n\n\n\n" +
										  "Good Luck & Have Fun! - Cat Studio Team.";
	public static String expiredConfirm = "Press Yes to download new version.";
	/**
	 * feedbackTitle and feedbackContent differ from Lan's defaults: the title is different, and
	 * the content adds a mail line and has fewer blank lines.
	 */
	public static String feedbackTitle = "Send us the feedback";
	public static String feedbackContent ="We are working hard to improve this game, if you can"+
										  " leave your valuable feedback, we will be grateful."+
										  " And we will reward you some coins of the game in return.\n"+
										  "You can also send the feedback to feedback@mail.example.\n\n"+
										  "Good Luck & Have Fun! - Cat Studio Team.";
	public static String feedbackConfirm = "Press Yes to leave feedback.";
	public static String paid = "Paid";
	public static String free = "Free";
	
	public static void init() {
		Lan.TYPE = Lan.EN;
		Lan.getCoins = getCoins;
		Lan.moregame = moregame;
		Lan.featuredgame = featuredgame;
		Lan.exitcontent = exitcontent;
		Lan.yes = yes;
		Lan.no = no;
		Lan.more = more;
		Lan.expiredTitle = expiredTitle;
		Lan.expiredContent = expiredContent;
		Lan.expiredContent2 = expiredContent2;
		Lan.expiredConfirm = expiredConfirm;
		Lan.feedbackTitle = feedbackTitle;
		Lan.feedbackContent = feedbackContent;
		Lan.feedbackConfirm = feedbackConfirm;
		Lan.paid = paid;
		Lan.free = free;
	}
}
