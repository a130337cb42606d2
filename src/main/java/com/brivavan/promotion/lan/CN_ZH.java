/*
 * Simplified Chinese string set. init switches Lan to this language by setting Lan.TYPE and
 * copying each of these sixteen fields into the matching Lan field.
 */
package com.brivavan.promotion.lan;

public class CN_ZH {
	/**
	 * Keeps the single '*' marker that the English getCoins also carries.
	 */
	public static String getCoins = "运行此游戏获得 * 金币奖励";
	public static String moregame = "更多游戏";
	public static String featuredgame = "推荐游戏";
	public static String exitcontent = "是否确认退出游戏？";
	public static String yes = "是";
	public static String no = "否";
	public static String more = "更多";
	public static String expiredTitle = "此版本已经过期，请更新！";
	/**
	 * The \n sequences are part of the text, so the body carries five blank lines before the
	 * sign-off.
	 */
	public static String expiredContent = "此版本已经不可用，无法继续进行游戏，请下载新版本以继续游戏。\n新版本将使用新的地址，请点击‘是’进入下载，您的所有存档将不会丢失。新版本下载后，此版本即可删除。\n\n\n\n\n祝您玩的愉快! - Cat Studio 团队";
	public static String expiredContent2 = "此版本已经不可用，无法继续进行游戏，请下载新版本以继续游戏。\n请点击‘是’进入下载。\n\n\n\n\n祝您玩的愉快! - Cat Studio 团队";
	public static String expiredConfirm = "点击确定下载新版本";
	public static String feedbackTitle = "留下您宝贵的反馈";
	public static String feedbackContent ="尊敬的玩家，您好:\n"+
										"CatStudio致力于提高游戏的品质和玩家体验，如果您可以在百忙之中留下宝贵的反馈建议，我们将非常感谢。我们会奖励您一定的游戏币作为回报。\n"+
										"您也可以将建议发送至feedback@mail.example。\n\n"+
										"祝您玩的愉快! - Cat Studio 团队";
	public static String feedbackConfirm = "点击“是”留下反馈建议。";
	public static String paid = "付费";
	public static String free = "免费";
	
	/**
	 * Copies references, so changing a field here after init leaves Lan unchanged until init runs
	 * again. Calling EN.init afterwards overwrites every value set here.
	 */
	public static void init() {
		Lan.TYPE = Lan.CN_ZH;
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
