/*
 * Runs an in-game promotion overlay that shows one of five dialogs (more games, exit, featured
 * popup, force update, rate) or, when no dialog is open, an optional icon the player can drag to a
 * screen edge. The constructor sets the single instance, picks the language tables, loads the
 * sprite sheet of dialog frames, reads local promotion data, builds a bitmap font holding only the
 * glyphs it needs, and then fetches fresh data on a background thread. The static show methods go
 * through that instance: each loads images, builds a scrolling list where needed, and calls
 * setState, which restarts the slide-in animation. The host must call paintHUD every frame and
 * forward pointer events to the three HUDPointer methods. A sliding dialog closes when hideScreen
 * reverses the slide and paintHUD calls release at the end of it.
 */
package com.brivavan.promotion.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.freetype.FreeFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.IPromotionSystemStateListener;
import com.brivavan.promotion.bean.PromoConfig;
import com.brivavan.promotion.bean.PromoProtocal;
import com.brivavan.promotion.bean.PromoteData;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.data.GameReward;
import com.brivavan.promotion.lan.CN_ZH;
import com.brivavan.promotion.lan.EN;
import com.brivavan.promotion.lan.Lan;

import java.util.Vector;

public class PromotionSystem {
	/**
	 * Values held in `state`; NO_STATE means no dialog is drawn. They also select the case in
	 * loadGameResource.
	 */
	public static final int MOREGAME = 0;
	public static final int EXIT = 1;
	public static final int FEATURE = 2;
	public static final int FORCE_UPDATE = 3;
	public static final int RATE = 4;
	public static final int NO_STATE = -1;

	/**
	 * Edge the icon sits on; the value is used as an index into catDirRefAction to choose the
	 * animation action.
	 */
	public static final int CAT_UP = 0;
	public static final int CAT_DOWN = 1;
	public static final int CAT_LEFT = 2;
	public static final int CAT_RIGHT = 3;

	/**
	 * Size in pixels at which every list icon is drawn, also passed as the source region size.
	 */
	public static final int ICON_WIDTH = 72;
	public static final int ICON_HEIGHT = 72;

	/**
	 * Assigned by either constructor; every static show method dereferences it, so a constructor
	 * must have run first.
	 */
	private static PromotionSystem instance;

	public static boolean enableReward = true;
	private static boolean enableCatIcon = false;
	private static int catDirect = CAT_LEFT;
	private static Vector2 catPos = new Vector2();

	/**
	 * Maps a CAT_* edge to an animation action id; action 4, used while dragging, is set
	 * separately in HUDPointerDragged.
	 */
	private int catDirRefAction[] = { 0, 1, 2, 3 };

	public BitmapFont font;

	public PromoteData promoteData;
	public PromoProtocal promoProtrol;
	public IPromoSystemDeviceHandler handler;

	private Playerr ani;

	/**
	 * A value of zero or more means a dialog is open, and paintHUD dims the whole screen under it.
	 */
	public int state = NO_STATE;
	private int lastState;
	/**
	 * Index into featureGames of the popup on screen, chosen at random in _showFeature.
	 */
	private int showId = 0;

	/**
	 * Rebuilt by initList each time the more-games or exit dialog opens; it is painted and
	 * receives pointer events only in those two states.
	 */
	private List gameList;
	/**
	 * Hit areas read from sprite frames: dialog-wide sets are offset to the screen centre, while
	 * the item sets use origin (0,0) because items add their own x and y.
	 */
	private CollisionArea[] area_list, area_exit, area_upgrade;
	private CollisionArea[] area_short_item, area_long_item, area_exit_item;
	private CollisionArea featureCloseArea;

	public static boolean isLandscape = false;

	/**
	 * Set by loadImage whenever the requested image could not be loaded, even if a placeholder was
	 * returned; loadGameResource drops feature popups when it is set.
	 */
	private boolean cantLoadRightImage;

	/**
	 * Press highlights for the dialog buttons, set on press and cleared at the end of every
	 * handled release.
	 */
	public boolean yesPressed = false;
	public boolean morePressed = false;
	public boolean noPressed = false;

	/**
	 * Slide positions, one per paint call: index 0 is 600 px off screen, then the dialog
	 * overshoots to 50 and settles at 0. With 23 entries, opening takes 22 frames. More-games adds
	 * the offset to x, so it enters from the left; the other sliding dialogs add it to y, so they
	 * enter from above.
	 */
	private int[] menuOffset = { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	private int menuOffsetIndex;
	/**
	 * Every character the current font was generated for. The bitmap font can only draw glyphs
	 * baked into it, so the font is rebuilt whenever this string changes.
	 */
	private String fontCacheStr;
	/**
	 * True while a dialog slides in or stays open; false while it slides out toward index 0.
	 */
	private boolean menuIn;

	/**
	 * catX/catY hold the resting position of the icon; pressX/pressY hold the last press, used on
	 * release to tell a tap (under 10 px of movement) from a drag.
	 */
	private float catX, catY, pressX, pressY;
	private int dragX, dragY;
	private boolean isPressOnCat = false, isDragCat = false;//是否按在Cat和拖动Cat中
	/**
	 * Set in _showForceUpdate: false when the server forces an upgrade, true when only the minimum
	 * version is above the installed one. It chooses the dialog text and the branch taken in
	 * forceUpdata.
	 */
	private boolean versionExpired;

	/**
	 * No-op default, so setState can notify without a null check until setStateListener replaces
	 * it.
	 */
	private IPromotionSystemStateListener stateListener = new IPromotionSystemStateListener() {
		@Override
		public void stateChanged(int oldState, int newState) {
		}
	};

	/**
	 * Uses the default font asset name; otherwise the same as the constructor taking a font name.
	 */
	public PromotionSystem(final IPromoSystemDeviceHandler handler, boolean reward) {
		this.handler = handler;
		instance = this;
		setEnableReward(reward);
		// Language code 0 selects English, 1 and 2 select Chinese, and any other code falls back
		// to English. The tables are set up before init, which builds the font.
		if (getInstance().handler.getSystemLanguage() == 0) {
			EN.init();
		} else if (getInstance().handler.getSystemLanguage() == 1) {
			CN_ZH.init();
		} else if (getInstance().handler.getSystemLanguage() == 2) {
			CN_ZH.init();
		} else {
			EN.init();
		}
		init("PromotionSysFont.jpg");
	}

	/**
	 * Same as the constructor above, but with the caller's font: an asset name, or "system" to use
	 * the device font file.
	 */
	public PromotionSystem(final IPromoSystemDeviceHandler handler, final String promoFontName, boolean reward) {
		this.handler = handler;
		instance = this;
		setEnableReward(reward);
		if (getInstance().handler.getSystemLanguage() == 0) {
			EN.init();
		} else if (getInstance().handler.getSystemLanguage() == 1) {
			CN_ZH.init();
		} else if (getInstance().handler.getSystemLanguage() == 2) {
			CN_ZH.init();
		} else {
			EN.init();
		}
		init(promoFontName);
	}

	public static PromotionSystem getInstance() {
		return instance;
	}

	public static void showExitDialog() {
		getInstance()._showExitDialog();
	}

	/**
	 * The reward flag is stored before the list is built, so the reward labels on the items follow
	 * it.
	 */
	public static void showMoreGame(boolean reward) {
		setEnableReward(reward);
		getInstance()._showMoreGame();
	}

	public static void showFeature() {
		getInstance()._showFeature();
	}

	public static void showCatPromote(boolean showCat, int direct) {
		getInstance()._showCatPromote(showCat, direct);
	}

	public static void showForceUpdate() {
		getInstance()._showForceUpdate();
	}

	/**
	 * loadGameResource has no RATE case, so nothing is loaded; the dialog reuses frame 7 and
	 * area_upgrade, already loaded by loadResource.
	 */
	public static void showRate() {
		getInstance().loadGameResource(RATE);
		getInstance().setState(RATE);
		getInstance().handler.prepareFeedbackReward();
	}

	/**
	 * Falls back to the app's own package name when the server data has no entry for this game.
	 */
	public static void showDetails() {
		if (PromoteData.thisGame == null) {
			getInstance().handler.showDetails(getInstance().handler.getPackageName());
		} else {
			getInstance().handler.showDetails(PromoteData.thisGame.game_android_url);

		}
	}

	public static void getReward(IPromoSystemRewardHandler handler) {
		GameReward.checkShouldReward(handler);
	}

	/**
	 * Orientation must be known before loadResource, because it picks the list and close frames by
	 * it. Local data is read first so that a font exists before the network reply arrives.
	 */
	public void init(String promoFontName) {
		if (!Gdx.files.external("/Android/data/com.brivavan.promo/").exists()) {
			Gdx.files.external("/Android/data/com.brivavan.promo/").mkdirs();
		}

		if (Gdx.app.getGraphics().getWidth() > Gdx.app.getGraphics().getHeight()) {
			isLandscape = true;
		} else {
			isLandscape = false;
		}

		loadResource();

		promoteData = new PromoteData();

		promoProtrol = new PromoProtocal(promoteData);

		System.out.println("尝试加载本地数据...");
		promoteData.readLocalRecord();
		fontCacheStr = promoteData.getPromoteData();
		setFontStr(promoFontName, fontCacheStr);
		initPromotionSystem(promoFontName);
	}

	/**
	 * The server request runs on a new thread. The font rebuild is posted back with postRunnable
	 * because libGDX textures, which the bitmap font needs, must be created on the rendering
	 * thread.
	 */
	public void initPromotionSystem(final String promoFontName) {
		final String imei1 = "" + handler.getIMEI();
		handler.getInstalledPackages();
		new Thread(new Runnable() {
			@Override
			public void run() {
				promoProtrol.initServerIP();
				System.out.println("开始获取网络数据...");
				promoProtrol.sendRequestPromoList();

				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						fontCacheStr = promoteData.getPromoteData();
						setFontStr(promoFontName, fontCacheStr);
					}
				});
			}
		}).start();
	}

	/**
	 * Runs once, guarded by ani being null. Frames 0/1 are the landscape/portrait list, 2 the exit
	 * dialog, 7 the update/rate dialog, 3, 4 and 10 the item templates, and 5/6 the feature close
	 * button. Because of the guard, orientation is fixed at the first call.
	 */
	private void loadResource() {
		if (ani == null) {
			ani = new Playerr(Sys.spriteRoot + "Promote");
			area_list = ani.getFrame((isLandscape ? 0 : 1)).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);

			area_exit = ani.getFrame(2).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			area_upgrade = ani.getFrame(7).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			area_short_item = ani.getFrame(3).getReformedCollisionAreas(0, 0);
			area_long_item = ani.getFrame(4).getReformedCollisionAreas(0, 0);
			area_exit_item = ani.getFrame(10).getReformedCollisionAreas(0, 0);

			featureCloseArea = ani.getFrame((isLandscape ? 5 : 6)).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH)[0];
		}
	}

	//加载内存卡 内文件夹中的资源,如果没有，就尝试加载游戏中 文件夹的资源
	public void loadGameResource(int state) {
		// MOREGAME and EXIT load icons only for entries that have none, so a reopened dialog
		// reuses its textures. FEATURE reloads the chosen popup image each time and disposes the
		// old one. An empty path or a failed load clears the whole feature list, so the second
		// size check in _showFeature stops the popup. Any other state loads nothing.
		switch (state) {
		case MOREGAME:
			for (int i = 0; i < promoteData.moreGames.size(); i++) {
				String imgPath = GameList.getGameBean(promoteData.moreGames.get(i).promote_onshow_id).game_icon;
				if (promoteData.moreGames.get(i).iconImage == null) {
					promoteData.moreGames.get(i).iconImage = loadImage(imgPath, true);
				}
			}
			break;
		case EXIT:
			for (int i = 0; i < promoteData.exitGames.size(); i++) {
				String imgPath = GameList.getGameBean(promoteData.exitGames.get(i).promote_onshow_id).game_icon;
				if (promoteData.exitGames.get(i).iconImage == null) {
					promoteData.exitGames.get(i).iconImage = loadImage(imgPath, true);
				}
			}
			break;
		case FEATURE:
			if (promoteData.featureGames.size() > 0) {
				String imgPath = isLandscape ?
						GameList.getGameBean(promoteData.featureGames.get(showId).promote_onshow_id).game_feature_landscape :
							GameList.getGameBean(promoteData.featureGames.get(showId).promote_onshow_id).game_feature_portrait;
				if (imgPath == null || imgPath.equals("")) {
					promoteData.featureGames.clear();
					System.out.println("没有可以显示的弹窗");
					return;
				}
				if (promoteData.featureGames.get(showId).featureImage != null) {
					promoteData.featureGames.get(showId).featureImage.dispose();
				}
				promoteData.featureGames.get(showId).featureImage = loadImage(imgPath, false);
				if (cantLoadRightImage || promoteData.featureGames.get(showId).featureImage == null) {
					promoteData.featureGames.clear();
					System.out.println("没有可以显示的弹窗");
					return;
				}
			}
			break;
		}
	}

	/**
	 * The old font is disposed before a new one is generated at size 24. "system" reads the font
	 * file from the device's system font folder instead of an asset.
	 */
	private void setFontStr(String promoFontName, String str) {
		fontCacheStr += str;
		if (font != null) {
			font.dispose();
			font = null;
		}
		if (promoFontName.equals("system")) {
			font = FreeFont.createBitmapFont(Gdx.files.absolute("/system/fonts/DroidSansFallback.ttf"), fontCacheStr, 24, 1.0f);
		} else {
			font = FreeFont.createBitmapFont(promoFontName, fontCacheStr, 24, 1.0f);
		}
	}

	/**
	 * Looks first in external storage, then (only when withDefault is set) in the bundled promote
	 * folder, then returns the bundled null.jpg placeholder. For example, an icon missing from
	 * both places returns the placeholder with cantLoadRightImage true. Without withDefault, a
	 * miss returns null.
	 */
	private Texture loadImage(String imgName, boolean withDefault) {
		cantLoadRightImage = false;
		String path = "/Android/data/com.brivavan.promo/" + imgName;
		System.out.println("======loading image: " + path);
		FileHandle file = Gdx.files.external(path);
		if (file.exists()) {
			try {
				return new Texture(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.err.println("内存卡上不存在【" + path + "】");
		}

		if (withDefault) {
			path = PromoConfig.dataPromoteRoot + imgName;
			file = Gdx.files.internal(path);
			if (file.exists()) {
				try {
					return new Texture(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				System.err.println("游戏内文件夹不存在【" + path + "】");
			}

			cantLoadRightImage = true;
			try {
				return new Texture(Gdx.files.internal(PromoConfig.dataPromoteRoot + "null.jpg"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		} else {
			cantLoadRightImage = true;
			return null;
		}
	}

	/**
	 * Returns at once when there is neither a dialog nor an icon to draw; the 0x88 alpha black
	 * fill dims the game under any open dialog.
	 */
	public void paintHUD(Graphics g) {
		if (state < 0 && !enableCatIcon)
			return;

		if (state >= 0) {
			g.setColor2D(0x88000000);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		}

		switch (state) {
		case MOREGAME:
			// Moves one slide step per frame: up toward the last index while opening, down toward
			// 0 while closing. At 0 the dialog is released and nothing more is drawn this frame.
			if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
			} else if (!menuIn && menuOffsetIndex > 0) {
				menuOffsetIndex--;
			}

			if (!menuIn && menuOffsetIndex == 0) {
				release();
				return;
			}

			ani.getFrame((isLandscape ? 0 : 1)).paintFrame(g,
					Global.halfScrW + menuOffset[menuOffsetIndex],
					Global.halfScrH);

			gameList.paint(g, menuOffset[menuOffsetIndex], 0);
			font.getData().setScale(1.0f);
			drawString(g, Lan.moregame,
					area_list[2].x + menuOffset[menuOffsetIndex],
					area_list[2].centerY(), 6, 0x44000000, 0x00FFFFFF);
			break;
		case EXIT:
			if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
			} else if (!menuIn && menuOffsetIndex > 0) {
				menuOffsetIndex--;
			}

			if (!menuIn && menuOffsetIndex == 0) {
				release();
				return;
			}

			ani.getFrame(2).paintFrame(g,
					Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);
			font.getData().setScale(1.0f);
			drawString(g, Lan.featuredgame, area_exit[6].x,
					area_exit[6].centerY() + menuOffset[menuOffsetIndex],
					6, 0x44000000, 0x00FFFFFF);
			font.getData().setScale(1.0f);
			drawString(g, Lan.exitcontent, area_exit[2].x,
					area_exit[2].centerY() + menuOffset[menuOffsetIndex],
					6, 0x44000000, 0x00FF0000);
			// Filtering is switched on only around the press-highlight frames 8 and 9.
			g.setFilter(true);
			if (yesPressed) {
				ani.getFrame(8).paintFrame(g, area_exit[3], 0, menuOffset[menuOffsetIndex]);
			} else if (noPressed) {
				ani.getFrame(8).paintFrame(g, area_exit[5], 0, menuOffset[menuOffsetIndex]);
			} else if (morePressed) {
				ani.getFrame(9).paintFrame(g, area_exit[4], 0, menuOffset[menuOffsetIndex]);
			}
			g.setFilter(false);
			drawString(g, Lan.yes, area_exit[3].centerX(),
					area_exit[3].centerY() + menuOffset[menuOffsetIndex],
					3, 0x00000000,
					0x00FFFFFF);
			drawString(g, Lan.no, area_exit[5].centerX(),
					area_exit[5].centerY() + menuOffset[menuOffsetIndex],
					3, 0x00000000,
					0x00FFFFFF);
			drawString(g, Lan.more, area_exit[4].centerX(),
					area_exit[4].centerY() + menuOffset[menuOffsetIndex], 3, 0x00000000, 0x00FF6600);

			gameList.paint(g, false, 0, menuOffset[menuOffsetIndex]);
			break;
		case FEATURE:
			// The popup image is stretched over the full screen with no slide animation; frame 5
			// or 6 draws the close button for the orientation.
			g.draw(promoteData.featureGames.get(showId).featureImage,
					0, 0, Global.scrWidth,
					Global.scrHeight, 0, 0, Global.scrWidth,
					Global.scrHeight, false, false);
			if (isLandscape) {
				ani.getFrame(5).paint(g);
			} else {
				ani.getFrame(6).paint(g);
			}
			break;
		case FORCE_UPDATE:
			if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
			} else if (!menuIn && menuOffsetIndex > 0) {
				menuOffsetIndex--;
			}

			if (!menuIn && menuOffsetIndex == 0) {
				release();
				return;
			}

			ani.getFrame(7).paintFrame(g,
					Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);
			font.getData().setScale(1.0f);
			drawString(g, Lan.expiredTitle, area_upgrade[4].x,
					area_upgrade[4].centerY() + menuOffset[menuOffsetIndex],
					6, 0x44000000, 0x00FFFFFF);
			font.getData().setScale(0.8f);
			// Picks the minimum-version text when versionExpired is set, and the forced-upgrade
			// text otherwise, wrapped to the width of area 0.
			if (versionExpired) {
				drawString0Multi(g, Lan.expiredContent2, area_upgrade[0].x,
						area_upgrade[0].y + menuOffset[menuOffsetIndex],
						20, 0xBB000000,
						area_upgrade[0].width);
			} else {
				drawString0Multi(g, Lan.expiredContent, area_upgrade[0].x,
						area_upgrade[0].y + menuOffset[menuOffsetIndex],
						20, 0xBB000000,
						area_upgrade[0].width);
			}

			drawString(g, Lan.expiredConfirm, area_upgrade[2].x,
					area_upgrade[2].centerY() + menuOffset[menuOffsetIndex],
					6, 0x44000000, 0x00FF0000);
			g.setFilter(true);
			if (yesPressed) {
				ani.getFrame(8).paintFrame(g, area_upgrade[3], 0, menuOffset[menuOffsetIndex]);
			} else if (noPressed) {
				ani.getFrame(8).paintFrame(g, area_upgrade[5], 0, menuOffset[menuOffsetIndex]);
			}
			g.setFilter(false);
			font.getData().setScale(1.0f);
			drawString(g, Lan.yes, area_upgrade[3].centerX(),
					area_upgrade[3].centerY() + menuOffset[menuOffsetIndex],
					3, 0x00000000,
					0x00FFFFFF);
			drawString(g, Lan.no, area_upgrade[5].centerX(),
					area_upgrade[5].centerY() + menuOffset[menuOffsetIndex],
					3, 0x00000000,
					0x00FFFFFF);
			break;
		case RATE:
			// RATE reuses the force-update frame and areas, with feedback texts in place of the
			// upgrade texts.
			if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
				menuOffsetIndex++;
			} else if (!menuIn && menuOffsetIndex > 0) {
				menuOffsetIndex--;
			}

			if (!menuIn && menuOffsetIndex == 0) {
				release();
				return;
			}

			ani.getFrame(7).paintFrame(g,
					Global.halfScrW, Global.halfScrH + menuOffset[menuOffsetIndex]);
			font.getData().setScale(1.0f);
			drawString(g, Lan.feedbackTitle, area_upgrade[4].x,
					area_upgrade[4].centerY() + menuOffset[menuOffsetIndex],
					6, 0x44000000, 0x00FFFFFF);
			font.getData().setScale(0.8f);
			drawString0Multi(g, Lan.feedbackContent, area_upgrade[0].x,
					area_upgrade[0].y + menuOffset[menuOffsetIndex],
					20, 0xBB000000,
					area_upgrade[0].width);

			drawString(g, Lan.feedbackConfirm, area_upgrade[2].x,
					area_upgrade[2].centerY() + menuOffset[menuOffsetIndex],
					6, 0x44000000, 0x00FF0000);
			g.setFilter(true);
			if (yesPressed) {
				ani.getFrame(8).paintFrame(g, area_upgrade[3], 0, menuOffset[menuOffsetIndex]);
			} else if (noPressed) {
				ani.getFrame(8).paintFrame(g, area_upgrade[5], 0, menuOffset[menuOffsetIndex]);
			}
			g.setFilter(false);
			font.getData().setScale(1.0f);
			drawString(g, Lan.yes, area_upgrade[3].centerX(),
					area_upgrade[3].centerY() + menuOffset[menuOffsetIndex],
					3, 0x00000000,
					0x00FFFFFF);
			drawString(g, Lan.no, area_upgrade[5].centerX(),
					area_upgrade[5].centerY() + menuOffset[menuOffsetIndex],
					3, 0x00000000,
					0x00FFFFFF);
			break;
		}
		// The icon is drawn only when no dialog is open, at the drag point while being dragged;
		// playAction advances its animation every frame.
		if (state == NO_STATE && enableCatIcon) {
			if (isDragCat) {
				ani.paint(g, dragX, dragY);
			} else {
				ani.paint(g, catX, catY);
			}
			ani.playAction();
		}
	}

	/**
	 * Returns true when the press is consumed. The press point is stored before any early return,
	 * so HUDPointerReleased can measure how far the pointer moved.
	 */
	public boolean HUDPointerPressed(float x, float y, int p) {
		pressX = x;
		pressY = y;
		if (state < 0 && !enableCatIcon)
			return false;

		// While the cat icon is enabled and no dialog is open, every press ends here, so the dialog
		// switch below is reached when a dialog is open or the cat is disabled. A press counts as on
		// the cat within 50 px of its position.
		if (enableCatIcon && state == NO_STATE) {
			isPressOnCat = false;
			if (Tool.getDistance(catX, catY, x, y) < 50) {
				isPressOnCat = true;
				return true;
			}
			return false;
		}
		switch (state) {
		case NO_STATE:
			break;
		case MOREGAME:
			gameList.pointerPressed((int) x, (int) y);
			break;
		case EXIT:
			// Exit areas 3, 4 and 5 are yes, more and no. The press also goes to the list, so a
			// press on an item can select it.
			if (area_exit[3].contains(x, y)) {
				yesPressed = true;
			} else if (area_exit[4].contains(x, y)) {
				morePressed = true;
			} else if (area_exit[5].contains(x, y)) {
				noPressed = true;
			}
			gameList.pointerPressed((int) x, (int) y);
			break;
		case FORCE_UPDATE:
			if (area_upgrade[3].contains(x, y)) {
				yesPressed = true;
			} else if (area_upgrade[5].contains(x, y)) {
				noPressed = true;
			}
			break;
		case RATE:
			if (area_upgrade[3].contains(x, y)) {
				yesPressed = true;
			} else if (area_upgrade[5].contains(x, y)) {
				noPressed = true;
			}
			break;
		}
		return true;
	}

	/**
	 * Returns true when the release is consumed. A drag of the icon is handled first; after that
	 * the open dialog handles the release, unless the icon is enabled with no dialog open.
	 */
	public boolean HUDPointerReleased(float x, float y, int p) {
		if (state < 0 && !enableCatIcon)
			return false;
		/*************enableCatIcon******************************/
		if (enableCatIcon) {
			if (isDragCat) {
				isPressOnCat = false;
				isDragCat = false;
				// 松开时把小猫吸附到最近的屏幕边缘
				if (dragX < Global.halfScrW) {
					if (dragY < Global.halfScrH) {
						if (dragX < dragY) {// left top 左边
							catX = 0;
							catY = dragY;
							catDirect = CAT_LEFT;
						} else {// top左上角 上边
							catX = dragX;
							catY = 0;
							catDirect = CAT_UP;
						}
					} else {
						if (dragX < Global.scrHeight - dragY) {

							catX = 0;
							catY = dragY;
							catDirect = CAT_LEFT;
						} else {
							catX = dragX;
							catY = Global.scrHeight;
							catDirect = CAT_DOWN;
						}
					}
				} else {
					if (dragY < Global.halfScrH) {
						if (Global.scrWidth - dragX < dragY) {
							catX = Global.scrWidth;
							catY = dragY;
							catDirect = CAT_RIGHT;
						} else {
							catX = dragX;
							catY = 0;
							catDirect = CAT_UP;
						}
					} else {
						if (Global.scrWidth - dragX < Global.scrHeight - dragY) {
							catX = Global.scrWidth;
							catY = dragY;
							catDirect = CAT_RIGHT;
						} else {
							catX = dragX;
							catY = Global.scrHeight;
							catDirect = CAT_DOWN;
						}
					}
				}
				// Switches back from the drag action to the action for the new edge.
				ani.setAction(catDirRefAction[catDirect], -1);
				return true;
			} else {
				// A tap opens more games only if the pointer moved under 10 px on both axes and
				// ended within 50 px of the icon. The release is never consumed here.
				if (state == NO_STATE) {
					if (Math.abs(pressX - x) < 10 &&
							Math.abs(pressY - y) < 10) {
						if (Tool.getDistance(catX, catY, x, y) < 50) {
							_showMoreGame();
							convertFeedback(-1, 10);
						}
					}
					return false;
				}
			}
		}
		switch (state) {
		case NO_STATE:
			break;
		case MOREGAME:
			// Area 1 is the close button. Otherwise the list returns the tapped item's index or
			// -1; items were built with id equal to their vector index, so the index maps straight
			// back into moreGames.
			if (area_list[1].contains(x, y)) {
				hideScreen();
			} else {
				int id = gameList.pointerReleased((int) x, (int) y);
				if (id != -1) {
					// The numeric type codes passed here and to convertFeedback are indexes into
					// PromoProtocal.PROMOTYPESTR.
					showEnterUrl(0, GameList.getGameBean(promoteData.moreGames.get(id).promote_onshow_id), 5);
					convertFeedback(promoteData.moreGames.get(id).promote_onshow_id, 4);
				}
			}
			break;
		case EXIT:
			// Close or "no" slides the dialog out, "yes" asks the handler to exit, and "more"
			// switches straight to more games, whose setState restarts the slide from index 0.
			if (area_exit[1].contains(x, y) || area_exit[5].contains(x, y)) {
				hideScreen();
			} else if (area_exit[3].contains(x, y)) {
				handler.exitGame();
			} else if (area_exit[4].contains(x, y)) {
				_showMoreGame();
			} else {
				int id = gameList.pointerReleased((int) x, (int) y);
				if (id != -1) {
					showEnterUrl(1, GameList.getGameBean(promoteData.exitGames.get(id).promote_onshow_id), 8);
					convertFeedback(promoteData.exitGames.get(id).promote_onshow_id, 7);
				}
			}
			break;
		case FEATURE:
			// Any tap outside the close button opens the promoted game's page; both paths release
			// at once, since this dialog has no slide.
			if (featureCloseArea.contains(x, y)) {
				release();
			} else {
				showEnterUrl(2, GameList.getGameBean(promoteData.featureGames.get(showId).promote_onshow_id), 2);
				convertFeedback(promoteData.featureGames.get(showId).promote_onshow_id, 1);
				release();
			}
			break;
		case FORCE_UPDATE:
			// Confirm opens the upgrade page, reports the event and releases without sliding;
			// cancel or close slides out. This state is only entered while PromoteData.thisGame is
			// non-null.
			if (area_upgrade[3].contains(x, y)) {
				forceUpdata();
				convertFeedback(PromoteData.thisGame.game_id, 19);
				release();
			} else if (area_upgrade[5].contains(x, y)) {
				hideScreen();
			} else if (area_upgrade[1].contains(x, y)) {
				hideScreen();
			}
			break;
		case RATE:
			if (area_upgrade[3].contains(x, y)) {
				showDetails();
				release();
			} else if (area_upgrade[5].contains(x, y)) {
				hideScreen();
			} else if (area_upgrade[1].contains(x, y)) {
				hideScreen();
			}
			break;
		}
		// Runs after every release that reaches the dialog switch, so a highlight never outlives
		// the gesture.
		yesPressed = false;
		morePressed = false;
		noPressed = false;
		return true;
	}

	/**
	 * Starts the slide-out from the last index; paintHUD counts it down and calls release at 0.
	 * paintHUD ignores it in FEATURE.
	 */
	public void hideScreen() {
		menuIn = false;
		menuOffsetIndex = menuOffset.length - 1;
	}

	/**
	 * The first drag after a press on the icon switches to action 4; later drags only update the
	 * drag point. In list dialogs the drag scrolls the list.
	 */
	public boolean HUDPointerDragged(float x, float y, int p) {
		if (state < 0 && !enableCatIcon)
			return false;
		/*************enableCatIcon******************************/
		if (enableCatIcon && state == NO_STATE) {
			if (isPressOnCat) {
				if (!isDragCat) {
					isDragCat = true;
					ani.setAction(4, -1);
				}
				dragX = (int) x;
				dragY = (int) y;
				return true;
			}
			return false;
		}
		switch (state) {
		case NO_STATE:
			break;
		case MOREGAME:
			gameList.pointerDragged((int) x, (int) y);
			break;
		case EXIT:
			gameList.pointerDragged((int) x, (int) y);
			break;
		}
		return true;
	}

	/**
	 * clear is an empty hook that runs after the state returns to NO_STATE.
	 */
	private void release() {
		setState(NO_STATE);
		clear();
	}

	public void clear() {
	}

	public void setStateListener(IPromotionSystemStateListener listener) {
		stateListener = listener;
	}

	/**
	 * Setting the current state again does nothing, so the listener is not told twice and the
	 * slide does not restart. Only the four sliding dialogs reset the slide to index 0.
	 */
	public void setState(int state) {
		if (this.state == state)
			return;
		this.lastState = this.state;
		this.state = state;
		if (state == EXIT || state == MOREGAME || state == FORCE_UPDATE || state == RATE) {
			menuIn = true;
			menuOffsetIndex = 0;
		}
		stateListener.stateChanged(lastState, state);
	}

	/**
	* 以下__show相关方法，应该是告诉服务器 用户打开了什么
	* 以下发送本地数据的方法，应该是告诉服务器 用户做了什么
	**/
	public void _showExitDialog() {
		// Icons are loaded before initList because each item copies the icon reference when it is
		// built. initList always succeeds for the exit type, so this dialog opens even with no
		// exit games.
		loadGameResource(EXIT);
		if (initList(promoteData.exitGames, 1)) {
			setState(EXIT);

			convertFeedback(-1, 6);
		}
	}

	/**
	 * Opens only when there is at least one entry.
	 */
	public void _showMoreGame() {
		loadGameResource(MOREGAME);
		if (promoteData.moreGames.size() > 0) {
			if (initList(promoteData.moreGames, 0)) {
				setState(MOREGAME);

				convertFeedback(-1, 3);
			}
		}
	}

	/**
	 * The size is checked again because loadGameResource clears the list when the chosen image
	 * fails.
	 */
	public void _showFeature() {
		if (promoteData.featureGames.size() > 0) {
			showId = Tool.getRandom(promoteData.featureGames.size());
			loadGameResource(FEATURE);
			if (promoteData.featureGames.size() > 0) {
				setState(FEATURE);

				convertFeedback(promoteData.featureGames.get(showId).promote_onshow_id, 0);
			}
		}
	}

	/**
	 * 以下是强制升级
	 */
	public void _showForceUpdate() {
		// Android and desktop open the dialog on the force flag or when lowest_version is above
		// the installed version code. For example, lowest_version 12 against version 10 with no
		// force flag sets versionExpired true. iOS only checks the iOS force flag, so there
		// versionExpired is always false.
		loadGameResource(FORCE_UPDATE);
		GameList thisGame = PromoteData.thisGame;
		if (thisGame != null) {
			if ((thisGame.game_force_upgrade || thisGame.lowest_version > handler.getVersionCode()) &&
					Gdx.app.getType() == Application.ApplicationType.Android) {
				if (thisGame.game_force_upgrade) {
					versionExpired = false;
				} else {
					versionExpired = true;
				}
				setState(FORCE_UPDATE);

				convertFeedback(thisGame.game_id, 18);
			} else if (thisGame.game_force_upgrade_ios && Gdx.app.getType() == Application.ApplicationType.iOS) {
				if (thisGame.game_force_upgrade_ios) {
					versionExpired = false;
				} else {
					versionExpired = true;
				}
				setState(FORCE_UPDATE);

				convertFeedback(thisGame.game_id, 18);
			} else if ((thisGame.game_force_upgrade || thisGame.lowest_version > handler.getVersionCode()) &&
					Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if (thisGame.game_force_upgrade) {
					versionExpired = false;
				} else {
					versionExpired = true;
				}
				setState(FORCE_UPDATE);

				convertFeedback(thisGame.game_id, 18);
			}
		}
	}

	/**
	 * Opens the upgrade URL only when the force flag for the current platform is set. On Android
	 * and desktop, the handler's store-user check with versionExpired chooses the game's details
	 * page instead of the upgrade URL.
	 */
	public void forceUpdata() {
		String detailsUrl = "";
		GameList thisGame = PromoteData.thisGame;
		if (thisGame != null) {
			if (thisGame.game_force_upgrade && Gdx.app.getType() == Application.ApplicationType.Android) {
				detailsUrl = thisGame.game_upgrade_android_url;
				if (versionExpired && handler.isGooglePlayUser()) {
					showDetails();
				} else {
					handler.showDetails(detailsUrl);
				}
			} else if (thisGame.game_force_upgrade_ios && Gdx.app.getType() == Application.ApplicationType.iOS) {
				detailsUrl = thisGame.game_upgrade_ios_url;
				handler.showDetails(detailsUrl);
			} else if (thisGame.game_force_upgrade && Gdx.app.getType() == Application.ApplicationType.Desktop) {
				detailsUrl = thisGame.game_upgrade_android_url;
				if (versionExpired && handler.isGooglePlayUser()) {
					showDetails();
				} else {
					handler.showDetails(detailsUrl);
				}
			}
		}
	}

	/**
	 * 以下promo 小猫
	 */
	public void _showCatPromote(boolean showCat, int catDirect) {

		enableCatIcon = showCat;

		PromotionSystem.catDirect = catDirect;

		loadResource();

		ani.setAction(catDirRefAction[PromotionSystem.catDirect], -1);
		if (PromotionSystem.catDirect == CAT_UP) {
			catX = Global.halfScrW;
			catY = 0;
		} else if (PromotionSystem.catDirect == CAT_DOWN) {
			catX = Global.halfScrW;
			catY = Global.scrHeight;
		} else if (PromotionSystem.catDirect == CAT_LEFT) {
			catX = 0;
			catY = Global.halfScrH;
		} else if (PromotionSystem.catDirect == CAT_RIGHT) {
			catX = Global.scrWidth;
			catY = Global.halfScrH;
		}
	}

	public static void setEnableReward(boolean b) {
		enableReward = b;
	}

	/**
	 * Builds one item per vector entry with id set to the vector index, which the release handlers
	 * use to index back into the same vector. Type 0 chooses the landscape or portrait layout;
	 * type 1 builds exit items. strData[2] stores the reward as text and is parsed again when the
	 * item is drawn. Any other type returns false, and the dialog does not open.
	 */
	private boolean initList(Vector<GamePromote> vector, int type) {
		switch (type) {

		case 0:
			if (isLandscape) {
				gameList = new List(area_list[0]);
				CollisionArea[] area = area_long_item;
				MoreGameItemLandscape[] listItems = new MoreGameItemLandscape[vector.size()];
				for (int i = 0; i < vector.size(); i++) {
					listItems[i] = new MoreGameItemLandscape();
					listItems[i].id = i;
					listItems[i].strData = new String[3];
					listItems[i].strData[0] = GameList.getGameBean(vector.get(i).promote_onshow_id).getName();
					listItems[i].strData[1] = GameList.getGameBean(vector.get(i).promote_onshow_id).getDescription();
					listItems[i].strData[2] = "" + vector.get(i).getReward();
					listItems[i].area = area;
					listItems[i].frameId = 4;
					listItems[i].ani = ani;
					listItems[i].icon = vector.get(i).iconImage;
				}
				gameList.setListItems(listItems, 120, true);
			} else {
				gameList = new List(area_list[0]);
				CollisionArea[] area = area_short_item;
				MoreGameItemPortrait[] listItems = new MoreGameItemPortrait[vector.size()];
				for (int i = 0; i < vector.size(); i++) {
					listItems[i] = new MoreGameItemPortrait();
					listItems[i].id = i;
					listItems[i].strData = new String[3];
					listItems[i].strData[0] = GameList.getGameBean(vector.get(i).promote_onshow_id).getName();
					listItems[i].strData[1] = GameList.getGameBean(vector.get(i).promote_onshow_id).getDescription();
					listItems[i].strData[2] = "" + vector.get(i).getReward();
					listItems[i].area = area;
					listItems[i].frameId = 3;
					listItems[i].ani = ani;
					listItems[i].icon = vector.get(i).iconImage;
				}
				gameList.setListItems(listItems, 120, true);
			}
			break;

		case 1:
			CollisionArea[] area = area_exit_item;
			gameList = new List(area_exit[0]);
			ExitGameItem[] listItems = new ExitGameItem[vector.size()];
			for (int i = 0; i < vector.size(); i++) {
				listItems[i] = new ExitGameItem();
				listItems[i].id = i;
				listItems[i].strData = new String[3];
				listItems[i].strData[0] = GameList.getGameBean(vector.get(i).promote_onshow_id).getName();
				listItems[i].strData[1] = GameList.getGameBean(vector.get(i).promote_onshow_id).getDescription();
				listItems[i].strData[2] = "" + vector.get(i).getReward();
				listItems[i].area = area;
				listItems[i].frameId = 10;
				listItems[i].ani = ani;
				listItems[i].icon = vector.get(i).iconImage;
			}
			gameList.setListItems(listItems, 120, false);
			break;
		default:
			System.err.println("其他推广方式？   code=" + type);
			return false;
		}
		return true;
	}

	/**
	 * Draws the string in the shadow colour at (+2,+2), then in the main colour on top, and then
	 * resets the graphics colour to opaque white.
	 */
	public void drawString(Graphics g, String s, float x, float y, int anc, int sColor, int cColor) {
		g.setColor2DWithRender(sColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawString(g, s, x + 2, y + 2, anc);
		g.setColor2DWithRender(cColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawString(g, s, x, y, anc);
		g.setColor(1, 1, 1, 1);
	}

	public void drawString0(Graphics g, String s, float x, float y, int anc, int cColor) {
		g.setColor2DWithRender(cColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawString(g, s, x, y, anc);
		g.setColor(1, 1, 1, 1);
	}

	/**
	 * Converts the y-down screen coordinate to the font's y-up coordinate. Anchor bits follow the
	 * J2ME Graphics values: 16 top, 2 vertical centre, 8 right, 1 horizontal centre. For example,
	 * anc 3 at (100,200) on an 800 px tall screen with cap height 20 and width 60 gives oY =
	 * 800+20-200-10 = 610 and oX = 70.
	 */
	public void drawString(Graphics g, String s, float x, float y, int anc) {
		float oY = Global.scrHeight + font.getCapHeight() - y;
		float h = font.getCapHeight();
		float strW = new com.badlogic.gdx.graphics.g2d.GlyphLayout(font, s).width;

		if ((anc & 0x10) != 0) {
			float tempY = h;
			oY -= tempY;
		} else if ((anc & 2) != 0) {
			float tempY = h * 0.5f;
			oY -= tempY;
		}

		float oX = x;
		if ((anc & 8) != 0) {
			oX -= strW;
		} else if ((anc & 1) != 0) {
			oX -= strW * 0.5f;
		}

		font.draw(g, s, oX, oY);
	}

	public void drawStringMulti(Graphics g, String s, float x, float y, int anc, int sColor, int cColor, float maxWidth) {
		g.setColor2DWithRender(sColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, s, x + 2, y + 2, anc, maxWidth);
		g.setColor2DWithRender(cColor);
		font.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, s, x, y, anc, maxWidth);
		g.setColor(1, 1, 1, 1);
	}

	public void drawString0Multi(Graphics g, String s, float x, float y, int anc, int cColor, float maxWidth) {
		g.setColor2DWithRender(cColor);
		font.setColor(g.r, g.g, g.b, g.a);

		drawStringMulti(g, s, x, y, anc, maxWidth);

		g.setColor(1, 1, 1, 1);
	}

	/**
	 * Same anchor handling, but wraps at maxWidth; the horizontal anchor still uses the unwrapped
	 * width of the whole string.
	 */
	public void drawStringMulti(Graphics g, String s, float x, float y, int anc, float maxWidth) {
		float oY = Global.scrHeight + font.getCapHeight() - y;
		float h = font.getCapHeight();
		float strW = new com.badlogic.gdx.graphics.g2d.GlyphLayout(font, s).width;

		if ((anc & 0x10) != 0) {
			float tempY = h;
			oY -= tempY;
		} else if ((anc & 2) != 0) {
			float tempY = h * 0.5f;
			oY -= tempY;
		}

		float oX = x;
		if ((anc & 8) != 0) {
			oX -= strW;
		} else if ((anc & 1) != 0) {
			oX -= strW * 0.5f;
		}

		font.draw(g, s, oX, oY, maxWidth, com.badlogic.gdx.utils.Align.left, true);
	}


	/**
	 * Draws an exit-list row: the template frame (darkened when selected), the icon, the name, and
	 * a paid or free label looked up from exitGames by this item's id. Errors from that lookup are
	 * caught so the row still draws.
	 */
	class ExitGameItem extends Item {
		public String[] strData;
		public Texture icon;
		public CollisionArea[] area;
		public int frameId = 0;
		public Playerr ani;

		public void drawItem(Graphics g, float x, float y, int id) {
			if (selected)
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			ani.getFrame(frameId).paintFrame(g, x, y);
			g.setColor(1f, 1f, 1f, 1);

			g.draw(icon, x + area[0].x, y + area[0].y, ICON_WIDTH, ICON_HEIGHT, 0, 0, ICON_WIDTH, ICON_HEIGHT, false, false);

			font.getData().setScale(0.8f);
			drawString0(g, strData[0], x + area[1].x, y + area[1].y, 20, 0x00000000);

			font.getData().setScale(0.8f);
			try {
				drawString0(g, GameList.getGameBean(promoteData.exitGames.get(this.id).promote_onshow_id).getPrice() > 0 ? Lan.paid : Lan.free,
						x + area[4].centerX(), y + area[4].centerY(),
						3, 0x00FFFFFF);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Portrait more-games row. The price shows as "$" plus the amount, or the free label. The
	 * reward line appears only when rewards are on, the game is not installed and the amount is
	 * above 0; for example "50" replaces each "*" in Lan.getCoins.
	 */
	class MoreGameItemPortrait extends Item {
		public String[] strData;
		public Texture icon;
		public CollisionArea[] area;
		public int frameId = 0;
		public Playerr ani;

		public void drawItem(Graphics g, float x, float y, int id) {
			if (selected)
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			ani.getFrame(frameId).paintFrame(g, x, y);
			g.setColor(1f, 1f, 1f, 1);

			if (icon != null) {
				g.draw(icon,
						x + area[0].x, y + area[0].y, ICON_WIDTH, ICON_HEIGHT, 0, 0, ICON_WIDTH, ICON_HEIGHT, false, false);
			}

			font.getData().setScale(0.9f);
			drawString0(g, strData[0], x + area[1].x, y + area[1].y, 20, 0x00000000);

			font.getData().setScale(0.8f);
			GameList gl = GameList.getGameBean(promoteData.moreGames.get(this.id).promote_onshow_id);
			drawString0(g, gl.getPrice() > 0 ? "$" + gl.getPrice() : Lan.free,
					x + area[4].centerX(), y + area[4].centerY(),
					3, 0x00FFFFFF);
			if (enableReward && !gl.installed) {
				font.getData().setScale(0.8f);
				try {
					if (Integer.parseInt(strData[2]) > 0) {
						drawString0(g, Lan.getCoins.replace("*", strData[2]), x + area[2].x,
								y + area[2].y, 20, 0x00FF0000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	class MoreGameItemLandscape extends Item {
		public String[] strData;
		public Texture icon;
		public CollisionArea[] area;
		public int frameId = 0;
		public Playerr ani;

		public void drawItem(Graphics g, float x, float y, int id) {
			if (selected)
				g.setColor(0.5f, 0.5f, 0.5f, 1);
			ani.getFrame(frameId).paintFrame(g, x, y);
			g.setColor(1f, 1f, 1f, 1);

			g.draw(icon, x + area[0].x, y + area[0].y, ICON_WIDTH, ICON_HEIGHT, 0, 0, ICON_WIDTH, ICON_HEIGHT, false, false);
			
			font.getData().setScale(1.0f);
			drawString0(g, strData[0], x + area[1].x, y + area[1].y, 20, 0x00000000);
			
			font.getData().setScale(0.7f);
			drawString0Multi(g, strData[1], x + area[2].x, y + area[2].y, 20, 0x88000000, area[2].width);

			font.getData().setScale(0.8f);
			GameList gl = GameList.getGameBean(promoteData.moreGames.get(this.id).promote_onshow_id);
			drawString0(g, gl.getPrice() > 0 ? "$" + gl.getPrice() : Lan.free,
					x + area[4].centerX(), y + area[4].centerY(),
					3, 0x00FFFFFF);
			if (enableReward && !gl.installed) {
				font.getData().setScale(0.8f);
				try {
					if (Integer.parseInt(strData[2]) > 0) {
						drawString0(g, Lan.getCoins.replace("*", strData[2]), x + area[2].x,
								y + area[2].y + 27, 20, 0x00FF0000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends the event on its own thread so the render loop never waits on the network. Callers
	 * pass -1 as the game id when the event concerns a dialog rather than a game. Any exception,
	 * including one from the log lookups, is caught and printed, so the send is skipped.
	 */
	public static void convertFeedback(final int showGameId, final int promoType) {
		new Thread(new Runnable() {
			public void run() {
				try {
					System.out.println("==========convert info: game id = " +
							showGameId
							+ "【" + GameList.getGameBean(showGameId).name_zh
							+ "】 "
							+ "【" + GameList.getGameBean(showGameId).game_android_url
							+ "】"
							+ "promo type = "
							+ PromoProtocal.PROMOTYPESTR[promoType]);

					PromotionSystem.getInstance().promoProtrol.sendConvertInfo(
							PromoConfig.GameId, showGameId, promoType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * A game that is not installed is first recorded for a later reward check, keyed by its
	 * trimmed URL, in mode 1 when rewards are on and mode 2 otherwise; then the page opens.
	 */
	public void showEnterUrl(int type, GameList game, int itemType) {
		String url;
		url = game.game_android_url.trim();
		if (!game.installed) {//未安装
			if (enableReward) {
				GameReward.addRewardList(url, 1, itemType);
			} else {
				GameReward.addRewardList(url, 2, itemType);
			}
		}

		handler.showDetails(url);
	}
}
