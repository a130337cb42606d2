/*
 * Runs the menus the player moves through before a level starts, and keeps the player's saved
 * progress. The constructor loads every record into the fields; init loads the sprite and turns
 * each layout frame into touch areas centred on the screen, and clear gives the sprite back. A
 * touch is stored by area index on press and acted on only at release, through a switch on state
 * that changes screens, edits settings, buys upgrades, or starts or continues a level through the
 * map manager. paintHUD draws the current state's screen from the same areas, while settings,
 * purchases and scores go to their own record as they change.
 */
package com.brivavan.soldierofglory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.AniFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.soldierofglory.def.Level;
import com.brivavan.soldierofglory.lan.Lan;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The cover: main menu and every screen before a level (options, help, medals, leaderboard, mode,
 * difficulty, level selection and info, continue question, upgrade shop, buying points). Sprite
 * UI_Cover holds the layouts: frame 0 is the background with the shared areas (back, title,
 * points), frame state + 1 the areas of that state's buttons and texts, the frames after them the
 * buttons drawn at an area's centre. Its own records (user, shop, stars, medals, scores) are kept
 * with an MD5 trailer next to the level records.
 */
public class WWIIDefenseCover extends BaseSystem {
	/**
	 * Set by the constructor to the cover it builds.
	 */
	public static WWIIDefenseCover instance;
	/**
	 * setState(STATE_MAINMENU, false) is how a finished level and the pause menu come back;
	 * setState(STATE_BUYPOINTS) is what the device's shop dialog calls.
	 */
	public static final int STATE_OPTION = 0, STATE_HELP = 1, STATE_MEDAL = 2, STATE_RANK = 3, STATE_MAINMENU = 4, STATE_MODE = 5,
			STATE_DIFF = 6, STATE_LEVEL = 7, STATE_LEVELINFO = 8, STATE_CONTINUE = 9, STATE_SHOP = 10, STATE_BUYPOINTS = 11;
	/**
	 * Shop items, in the order of Lan.shopItemName0.
	 */
	public static final int POWER_MACHINEGUN = 0, RANGE_MACHINEGUN = 1, EFFECT_SMOKE = 2, RANGE_SMOKE = 3, POWER_MISSILE = 4,
			RANGE_MISSILE = 5, POWER_FIRE = 6, RANGE_FIRE = 7, POWER_AIRMISSILE = 8, RANGE_AIRMISSILE = 9, POWER_CANNON = 10,
			RANGE_CANNON = 11, MORE_LIFE = 12, MORE_MONEY = 13, BOMBER_POWER = 14, BOMBER_TIME = 15, SCORE_AWARD = 16,
			MONEY_AWARD = 17, LONG_RANGE_RADAR = 18;
	/**
	 * Upgrade points a medal gives, by medal id (medal * 3 + tier: bronze, silver, gold).
	 */
	public static int[] achievePoints = { 5, 10, 20, 5, 10, 20, 5, 10, 20, 5, 10, 20, 5, 10, 20, 5, 10, 20, 5, 10, 20, 5, 10, 20, 5,
			10, 20 };
	/**
	 * Score needed for each rank: 0, then RankCalc's table from 1,000,000.
	 */
	public int[] rankScore = { 0, 1000000, 1500000, 2250000, 3370000, 5060000, 7590000, 11390000, 17080000, 25620000, 38440000,
			57660000, 86490000, 129740000, 194610000, 291920000, 437890000, 656840000, 985260000, 1477890000 };
	/**
	 * Value of each shop item at levels 1-3, read as [item][level - 1]: plain adds (power, range in
	 * px, lives, money, bomber power), percent (smoke effect, score and money rates) or ticks
	 * (bomber time).
	 */
	public int[][] shopItemData = { { 2, 4, 6 }, { 10, 20, 30 }, { 5, 10, 15 }, { 10, 20, 30 }, { 10, 20, 30 }, { 10, 20, 30 },
			{ 1, 2, 3 }, { 10, 20, 30 }, { 15, 30, 45 }, { 10, 20, 30 }, { 20, 40, 60 }, { 10, 20, 30 }, { 1, 2, 3 }, { 25, 50, 75 },
			{ 5000, 10000, 20000 }, { 5000, 4000, 3000 }, { 110, 120, 150 }, { 110, 120, 150 }, { 25, 50, 75 } };
	/**
	 * Upgrade points to buy shop level 1, 2 and 3 of any item.
	 */
	private int[] shopPrice = { 5, 15, 30 };
	/**
	 * Entries kept per level on the leaderboard; putScore drops a score that would rank below the
	 * last one.
	 */
	private static final int SCORE_SUM = 10;
	/**
	 * Record names under REC_PATH; each save method writes its whole record, and loadRMS reads it
	 * back in the same field order.
	 */
	private static final String USER_REC = "sog_user", SHOP_REC = "sog_shop", STAR_REC = "sog_star", ACHIEVE_REC = "sog_achieve",
			SCORE_REC = "sog_score";

	/**
	 * The value behind the upgrade points; score adds fractions of a point.
	 */
	public static class Points {
		/**
		 * Kept as a float so fractions add up; getPts truncates, so 14.7 shows and spends as 14.
		 */
		public float value;

		public void addValue(float v) {
			value += v;
		}
	}

	/**
	 * One leaderboard entry; diff indexes Lan.dd.
	 */
	static class Score {
		String name;
		int diff, score, wave;
	}

	public WWIIDefenseGame game;
	public IWWIIDefenseHandler handler;
	/**
	 * Selects area[state + 1] and the branch taken in both paintHUD and HUDPointerReleased.
	 */
	public int state = STATE_MAINMENU;
	/**
	 * Picked on the level, mode and difficulty screens and handed to the map manager by
	 * startLevel; continueGame overwrites them from a record.
	 */
	public int selectedLevel, mode, diff;
	/**
	 * The level list shows the campaign (levels 0-14) when set, the custom battles (15-23)
	 * otherwise.
	 */
	public boolean storyLevel = true;
	public boolean[] levelOpen = new boolean[Statics.LV_SUM];
	/**
	 * Stars won per level, drawn as 0 to 3 lit stars on the level list.
	 */
	public int[] stars = new int[Statics.LV_SUM];
	public int allScore, allKilled, bomberKilled, singleLifeWinTime, machineGunWin;
	public Points point = new Points();
	/**
	 * One flag per medal id, 27 = 9 medals times 3 tiers, matching achievePoints.
	 */
	public boolean[] achieveUnlock = new boolean[27];
	/**
	 * Bought level, 0 to 3, of each of the 19 shop items; shopPrice at that level is the cost of
	 * the next.
	 */
	public int[] shopItemsLevel = new int[19];
	/**
	 * Each level's board runs best first; the first null marks its end.
	 */
	Score[][] scores = new Score[Statics.LV_SUM][SCORE_SUM];

	/**
	 * Created in init and released in clear.
	 */
	private Playerr ui;
	/**
	 * area[0]: back, title, points; area[state + 1]: the areas of that state.
	 */
	private CollisionArea[][] area;
	/**
	 * UI_Cover frame indices of the button kinds. drawButton shows the pressed look at frame + 1;
	 * BIG + 2 and CELL + 2 are the disabled looks, STAR + 1 the empty star and MEDAL + 3 the
	 * locked medal.
	 */
	private static final int BIG = 13, SMALL = 16, PREV = 18, NEXT = 20, CELL = 22, STAR = 25, MEDAL = 27, MEDAL_SEL = 31, ITEM = 32,
			PACK = 34;
	/**
	 * Press code for the shared back area, told apart from an index into area[state + 1].
	 */
	private static final int BACK = 100;
	/**
	 * -1 while no area is held.
	 */
	private int pressed = -1;
	/**
	 * Set in init when either level record exists; when false, the first main menu button is drawn
	 * disabled.
	 */
	private boolean canContinue;
	private String version;
	/**
	 * helpIndex is the help page shown, rankLevel the board shown, selectedMedal -1 until a medal
	 * is tapped, and shopItem the item shown in detail.
	 */
	private int helpIndex, rankLevel, selectedMedal = -1, shopItem;

	public WWIIDefenseCover(WWIIDefenseGame game) {
		this.game = game;
		instance = this;
		// The main instance and its handler must exist before the cover is built.
		handler = WWIIDefenseMain.instance.handler;
		version = handler.getVersionName();
		// The first OPEN_LV levels start open; a readable user record replaces all of these flags
		// in loadRMS.
		for (int i = 0; i < levelOpen.length; i++) {
			levelOpen[i] = i < Statics.OPEN_LV;
		}
		loadRMS();
		handler.hideSplash();
		handler.laterInit();
	}

	/**
	 * Runs each time the cover becomes the current system; the state set before stays.
	 */
	@Override
	public void init() {
		// The sprite is loaded anew on each entry, because clear drops it.
		ui = new Playerr(Sys.spriteRoot + "UI_Cover");
		// 13 layout frames: frame 0 holds the shared areas, then one frame per state 0 to 11 at
		// state + 1.
		area = new CollisionArea[13][];
		for (int i = 0; i < area.length; i++) {
			// Areas are placed around the screen centre, the same point paintHUD draws the frames
			// at.
			area[i] = ui.getFrame(i).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		}
		// Either the checkpoint (the temp record) or the saved game makes continue available.
		canContinue = new DataBase(WWIIDefenseMain.REC_PATH, Statics.levelRecNameTemp).exists()
				|| new DataBase(WWIIDefenseMain.REC_PATH, Statics.levelRecName).exists();
		MusicPlayer.play("main");
	}

	@Override
	public void clear() {
		// After this, init must run again before the next paint.
		ui.clear();
		ui = null;
		MusicPlayer.stop("main");
	}

	public void setState(int state) {
		setState(state, true);
	}

	public void setState(int state, boolean playSound) {
		this.state = state;
		// Drops a press begun on the old screen, so its release can't act on an area of the new
		// one.
		pressed = -1;
		if (playSound) {
			SoundPlayer.play("btn");
		}
	}

	public int getPts() {
		return (int) point.value;
	}

	/**
	 * Puts the score on the map's board (best first, SCORE_SUM entries); the leaderboard opens on that board.
	 */
	public void putScore(String name, int score, int diff, int wave, int map) {
		Score[] board = scores[map];
		int pos = 0;
		// Ties go after existing entries: pos skips every entry whose score is greater or equal.
		// With a board of 900, 500, 500, a new 500 gets pos 3.
		while (pos < SCORE_SUM && board[pos] != null && board[pos].score >= score) {
			pos++;
		}
		// A full board with no lower entry keeps nothing, and rankLevel stays as it was.
		if (pos == SCORE_SUM) {
			return;
		}
		// Shifts entries pos to 8 one place down into pos + 1 to 9, dropping the last one.
		System.arraycopy(board, pos, board, pos + 1, SCORE_SUM - 1 - pos);
		board[pos] = new Score();
		board[pos].name = name;
		board[pos].diff = diff;
		board[pos].score = score;
		board[pos].wave = wave;
		rankLevel = map;
		// The board is written at once.
		saveScoreRMS();
	}

	/**
	 * The same sequence as the in-game restart, behind the loading screen.
	 */
	private void startLevel() {
		SimpleGame.loadingProgress = 0;
		SimpleGame.showLoading = true;
		((UMGameHandler) handler).startLevel(selectedLevel + "");
		game.mm.setLevel(selectedLevel, mode, diff, null);
		game.mm.initDefaultStart();
		game.mm.map.loadMap(Level.datas[selectedLevel].mapName, -1, -1, false, true);
		game.mm.gamePreInit();
	}

	/**
	 * Loads a level record written by the map manager (save game or checkpoint). Level, mode and
	 * difficulty are read ahead for the loading screen.
	 */
	private void continueGame(String recName) {
		DataInputStream ds = new DataBase(WWIIDefenseMain.REC_PATH, recName).getDataInputStream();
		try {
			// mark and reset let mm.load read the record from its first byte, including the three
			// shorts (6 bytes) peeked here.
			ds.mark(6);
			selectedLevel = ds.readShort();
			mode = ds.readShort();
			diff = ds.readShort();
			ds.reset();
			SimpleGame.loadingProgress = 0;
			SimpleGame.showLoading = true;
			game.mm.initDefaultStart();
			game.mm.load(ds);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void back() {
		// The main menu asks to exit, the pick screens step back one at a time, buying points goes
		// back to the shop and the rest go to the main menu.
		if (state == STATE_MAINMENU) {
			handler.showExitDialog();
		} else if (state == STATE_MODE) {
			setState(STATE_LEVEL);
		} else if (state == STATE_DIFF) {
			setState(STATE_MODE);
		} else if (state == STATE_LEVELINFO) {
			setState(STATE_DIFF);
		} else if (state == STATE_BUYPOINTS) {
			setState(STATE_SHOP);
		} else {
			setState(STATE_MAINMENU);
		}
	}

	@Override
	public void keyUp(int keyCode) {
		// The device back key acts like the on-screen back button.
		if (keyCode == Keys.BACK) {
			back();
		}
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		pressed = -1;
		// The back area is tested first, and never on the main menu, where it isn't drawn.
		if (state != STATE_MAINMENU && area[0][0].contains(x, y)) {
			pressed = BACK;
			return;
		}
		CollisionArea[] a = area[state + 1];
		// The first area holding the point wins, so where areas overlap the lower index gets the
		// press.
		for (int i = 0; i < a.length; i++) {
			if (a[i].contains(x, y)) {
				pressed = i;
				return;
			}
		}
	}

	/**
	 * A press counts when it is released on the same area. Areas that only hold text do nothing.
	 */
	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		int p = pressed;
		// Cleared before acting, since the actions below may change state and so the meaning of
		// the index.
		pressed = -1;
		if (p == BACK) {
			if (area[0][0].contains(x, y)) {
				back();
			}
			return;
		}
		// A release off the pressed area cancels the press.
		if (p == -1 || !area[state + 1][p].contains(x, y)) {
			return;
		}
		switch (state) {
		case STATE_MAINMENU:
			if (p == 0) {
				// Continue needs external storage; with a checkpoint it asks which record to load,
				// otherwise it loads the saved game if one existed at init.
				if (!Gdx.files.isExternalStorageAvailable()) {
					handler.showToast(Lan.sdcardnoravailable);
				} else if (new DataBase(WWIIDefenseMain.REC_PATH, Statics.levelRecNameTemp).exists()) {
					setState(STATE_CONTINUE);
				} else if (canContinue) {
					SoundPlayer.play("btn");
					continueGame(Statics.levelRecName);
				}
			} else if (p == 1 || p == 2) {
				// Buttons 1 and 2 open the same level list, as campaign or custom battles.
				storyLevel = p == 1;
				setState(STATE_LEVEL);
			} else if (p == 3) {
				setState(STATE_RANK);
			} else if (p == 4) {
				setState(STATE_SHOP);
			} else if (p == 5) {
				setState(STATE_MEDAL);
			} else if (p == 6) {
				setState(STATE_OPTION);
			} else if (p == 7) {
				setState(STATE_HELP);
			}
			break;
		case STATE_OPTION:
			// Only a real change plays the sound and saves; turning sound on while it is on falls
			// through to the return.
			if (p == 1 || p == 2) {
				Statics.GRAPHICS_LEVEL = p == 1 ? Statics.LOW : Statics.HIGH;
			} else if (p == 4 && !Global.enableSound) {
				Global.enableSound = true;
				MusicPlayer.play("main");
				String model = handler.getModel();
				if (model != null && model.contains("9100")) {
					handler.showConfirmDialog(Lan.infofor9100);
				}
			} else if (p == 5 && Global.enableSound) {
				MusicPlayer.stop("main");
				Global.enableSound = false;
			} else if (p == 7) {
				// Flips the grid flag.
				Statics.showTile ^= true;
			} else {
				return;
			}
			SoundPlayer.play("btn");
			saveUserRMS();
			break;
		case STATE_HELP:
			if (p == 2 || p == 3) {
				// Adding length - 1 steps back without going negative: with 5 pages, going back
				// from page 0 gives (0 + 4) % 5 = 4.
				helpIndex = (helpIndex + (p == 2 ? Lan.helpNames.length - 1 : 1)) % Lan.helpNames.length;
				SoundPlayer.play("btn");
			}
			break;
		case STATE_MEDAL:
			// Areas 0 to 26 are the medals; the others hold only text.
			if (p < 27) {
				selectedMedal = p;
				SoundPlayer.play("btn");
			}
			break;
		case STATE_RANK:
			if (p == 1 || p == 2) {
				// Same wrap as the help pages, over all LV_SUM boards.
				rankLevel = (rankLevel + (p == 1 ? Statics.LV_SUM - 1 : 1)) % Statics.LV_SUM;
				SoundPlayer.play("btn");
			}
			break;
		case STATE_LEVEL:
			// Custom battle cells start at level 15, so cell 2 there is level 17; cells past the
			// end of the list do nothing.
			int level = storyLevel ? p : 15 + p;
			if (level >= (storyLevel ? 15 : Statics.LV_SUM)) {
				return;
			}
			// The lite version plays the first LV_SUM_LITE levels; the others offer the full one.
			if (Statics.liteVersion && level >= Statics.LV_SUM_LITE) {
				handler.getFullVersion();
			} else if (levelOpen[level]) {
				selectedLevel = level;
				setState(STATE_MODE);
			}
			break;
		case STATE_MODE:
			// The tapped area index is the mode, and in the next state the difficulty.
			mode = p;
			setState(STATE_DIFF);
			break;
		case STATE_DIFF:
			diff = p;
			setState(STATE_LEVELINFO);
			break;
		case STATE_LEVELINFO:
			// Area 7 is the start button; areas 0 to 6 hold the level info text.
			if (p == 7) {
				SoundPlayer.play("btn");
				startLevel();
			}
			break;
		case STATE_CONTINUE:
			// Yes takes the latest checkpoint, no the saved game.
			if (p == 1) {
				SoundPlayer.play("btn");
				continueGame(Statics.levelRecNameTemp);
			} else if (p == 2) {
				if (new DataBase(WWIIDefenseMain.REC_PATH, Statics.levelRecName).exists()) {
					SoundPlayer.play("btn");
					continueGame(Statics.levelRecName);
				} else {
					setState(STATE_MAINMENU);
				}
			}
			break;
		case STATE_SHOP:
			// Areas 0 to 18 pick an item, 22 buys its next level and 23 opens buying points.
			if (p < 19) {
				shopItem = p;
				SoundPlayer.play("btn");
			} else if (p == 22 && shopItemsLevel[shopItem] < 3) {
				// Indexed by the current level: an item at level 1 costs 15 to raise to 2.
				int price = shopPrice[shopItemsLevel[shopItem]];
				if (getPts() >= price) {
					// Taken from the float value, so 17.5 points less a price of 15 leaves 2.5.
					point.addValue(-price);
					shopItemsLevel[shopItem]++;
					SoundPlayer.play("upgrade0");
					saveShopRMS();
				} else {
					handler.showEnterShopDialog(Lan.getMorePoint);
				}
			} else if (p == 23) {
				setState(STATE_BUYPOINTS);
			}
			break;
		case STATE_BUYPOINTS:
			SoundPlayer.play("btn");
			// Areas 0 to 4 pass their index to handler.buy as the pack number; any other area
			// opens the offers.
			if (p < 5) {
				handler.buy(p);
			} else {
				handler.enterTapJoyOffers();
			}
			break;
		}
	}

	private void drawButton(Graphics g, int frame, boolean on, CollisionArea a, String text, int size) {
		// Anchor 3 is the J2ME horizontal plus vertical centre, so the text sits centred on the
		// button.
		ui.getFrame(on ? frame + 1 : frame).paintFrame(g, a.centerX(), a.centerY());
		if (text != null) {
			WWIIDefenseGame.drawString(g, text, a.centerX(), a.centerY(), 3, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(size));
		}
	}

	private void drawText(Graphics g, String s, float x, float y, int anchor, int size) {
		WWIIDefenseGame.drawString(g, s, x, y, anchor, 0xaa000000, 0xffffffff, Global.fontFree.setTrueTypeSize(size));
	}

	/**
	 * Wraps s into the width of a, from its top-left corner.
	 */
	private void drawWrap(Graphics g, String s, CollisionArea a, int size) {
		Global.fontFree.setTrueTypeSize(size);
		g.setFont(Global.fontFree);
		g.setColor2D(0xffffffff);
		// Lines break at word boundaries when Lan.TYPE is 0, otherwise at any character.
		WWIIDefenseGame.drawStringWithSplit(g, s, a.x, a.y, 20, a.width, (Lan.TYPE == 0 ? AniFont.SPLIT_WORD : AniFont.SPLIT_CHAR));
	}

	@Override
	public void paintHUD(Graphics g) {
		CollisionArea[] c = area[0];
		CollisionArea[] a = area[state + 1];
		// The background and this state's static frame go first; buttons and text are drawn over
		// them.
		ui.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH);
		ui.getFrame(state + 1).paintFrame(g, Global.halfScrW, Global.halfScrH);
		if (state != STATE_MAINMENU) {
			drawButton(g, SMALL, pressed == BACK, c[0], Lan.back, 22);
		}
		switch (state) {
		case STATE_MAINMENU:
			for (int i = 0; i < 6; i++) {
				// Continue is drawn disabled when init found no level record.
				if (i == 0 && !canContinue) {
					ui.getFrame(BIG + 2).paintFrame(g, a[i].centerX(), a[i].centerY());
					drawText(g, Lan.mainMenuStrs[i], a[i].centerX(), a[i].centerY(), 3, 24);
				} else {
					drawButton(g, BIG, pressed == i, a[i], Lan.mainMenuStrs[i], 24);
				}
			}
			drawButton(g, SMALL, pressed == 6, a[6], Lan.option, 20);
			drawButton(g, SMALL, pressed == 7, a[7], Lan.help, 20);
			if (version != null) {
				// Anchor 6 is left edge with vertical centre, so the version starts at the area's
				// left side.
				drawText(g, Lan.version + version, a[8].x, a[8].centerY(), 6, 16);
			}
			break;
		case STATE_OPTION:
			drawText(g, Lan.option, c[1].centerX(), c[1].centerY(), 3, 32);
			for (int r = 0; r < 3; r++) {
				// Areas 0, 3 and 6 hold the row labels; 1 to 2, 4 to 5 and 7 the choices, the
				// active choice drawn pressed.
				drawText(g, Lan.optionStrs[r * 3], a[r * 3].x, a[r * 3].centerY(), 6, 22);
			}
			drawButton(g, SMALL, Statics.GRAPHICS_LEVEL == Statics.LOW, a[1], Lan.optionStrs[1], 20);
			drawButton(g, SMALL, Statics.GRAPHICS_LEVEL == Statics.HIGH, a[2], Lan.optionStrs[2], 20);
			drawButton(g, SMALL, Global.enableSound, a[4], Lan.optionStrs[4], 20);
			drawButton(g, SMALL, !Global.enableSound, a[5], Lan.optionStrs[5], 20);
			drawButton(g, SMALL, Statics.showTile, a[7], Lan.optionStrs[7], 20);
			break;
		case STATE_HELP:
			drawText(g, Lan.help, c[1].centerX(), c[1].centerY(), 3, 32);
			drawText(g, Lan.helpNames[helpIndex], a[0].centerX(), a[0].centerY(), 3, 24);
			drawWrap(g, Lan.helpInfos[helpIndex], a[1], 16);
			drawButton(g, PREV, pressed == 2, a[2], null, 0);
			drawButton(g, NEXT, pressed == 3, a[3], null, 0);
			break;
		case STATE_MEDAL:
			drawText(g, Lan.mainMenuStrs[5], c[1].centerX(), c[1].centerY(), 3, 32);
			for (int m = 0; m < 9; m++) {
				// Medal m uses areas m * 3 to m * 3 + 2; its name sits centred 12 px above the top
				// of the first tier's area.
				drawText(g, Lan.medalName[m], a[m * 3 + 1].centerX(), a[m * 3].y - 12, 3, 14);
				for (int t = 0; t < 3; t++) {
					CollisionArea ca = a[m * 3 + t];
					// A locked tier shows the shared locked frame in place of its own.
					ui.getFrame(achieveUnlock[m * 3 + t] ? MEDAL + t : MEDAL + 3).paintFrame(g, ca.centerX(), ca.centerY());
					if (selectedMedal == m * 3 + t) {
						ui.getFrame(MEDAL_SEL).paintFrame(g, ca.centerX(), ca.centerY());
					}
					drawText(g, Lan.medalType[t], ca.centerX(), ca.bottom() + 8, 3, 12);
				}
			}
			if (selectedMedal >= 0) {
				// Anchor 20 is top-left; area 27 holds the selected medal's name, its points and,
				// 24 px lower, its description.
				drawText(g, Lan.achieveName[selectedMedal] + "  +" + achievePoints[selectedMedal] + Lan.upgradePts, a[27].x, a[27].y, 20, 16);
				drawText(g, Lan.achieveDescript[selectedMedal], a[27].x, a[27].y + 24, 20, 14);
			}
			break;
		case STATE_RANK:
			drawText(g, Lan.mainMenuStrs[3], c[1].centerX(), c[1].centerY(), 3, 32);
			drawText(g, Lan.levelName[rankLevel], a[0].centerX(), a[0].centerY(), 3, 24);
			drawButton(g, PREV, pressed == 1, a[1], null, 0);
			drawButton(g, NEXT, pressed == 2, a[2], null, 0);
			for (int i = 0; i < 4; i++) {
				drawText(g, Lan.scoreStr[i], a[3 + i].centerX(), a[3 + i].centerY(), 3, 18);
			}
			for (int i = 0; i < SCORE_SUM && scores[rankLevel][i] != null; i++) {
				Score s = scores[rankLevel][i];
				// Rows start 14 px below the header areas and are 26 px apart.
				float y = a[3].bottom() + 14 + i * 26;
				drawText(g, s.name, a[3].centerX(), y, 3, 16);
				drawText(g, Lan.dd[s.diff], a[4].centerX(), y, 3, 16);
				drawText(g, "" + s.score, a[5].centerX(), y, 3, 16);
				drawText(g, "" + s.wave, a[6].centerX(), y, 3, 16);
			}
			break;
		case STATE_MODE:
			drawText(g, Lan.modeSelect, c[1].centerX(), c[1].centerY(), 3, 32);
			for (int i = 0; i < 4; i++) {
				drawButton(g, BIG, pressed == i, a[i], Lan.mode[i], 24);
			}
			break;
		case STATE_DIFF:
			drawText(g, Lan.levelInfoTypes[4], c[1].centerX(), c[1].centerY(), 3, 32);
			for (int i = 0; i < 3; i++) {
				drawButton(g, BIG, pressed == i, a[i], Lan.dd[i], 24);
			}
			break;
		case STATE_LEVEL:
			drawText(g, Lan.mainMenuStrs[storyLevel ? 1 : 2], c[1].centerX(), c[1].centerY(), 3, 32);
			// The campaign shows 15 cells and the custom list LV_SUM - 15; a locked or
			// lite-blocked level shows only the locked cell.
			for (int i = 0; i < (storyLevel ? 15 : Statics.LV_SUM - 15); i++) {
				int level = storyLevel ? i : 15 + i;
				if (!levelOpen[level] || (Statics.liteVersion && level >= Statics.LV_SUM_LITE)) {
					ui.getFrame(CELL + 2).paintFrame(g, a[i].centerX(), a[i].centerY());
					continue;
				}
				drawButton(g, CELL, pressed == i, a[i], null, 0);
				drawText(g, "" + (i + 1), a[i].centerX(), a[i].centerY() - 10, 3, 28);
				for (int k = 0; k < 3; k++) {
					// Three stars centred under the cell, 22 px apart, lit for k below
					// stars[level].
					ui.getFrame(k < stars[level] ? STAR : STAR + 1).paintFrame(g, a[i].centerX() + (k - 1) * 22, a[i].bottom() - 14);
				}
			}
			break;
		case STATE_LEVELINFO:
			drawText(g, Lan.levelName[selectedLevel], c[1].centerX(), c[1].centerY(), 3, 32);
			String[] values = { Lan.levelName[selectedLevel], "" + Level.datas[selectedLevel].money,
					"" + (mode == WWIIDefenseMapManager.MODE_SINGLELIFE ? 1 : Level.datas[selectedLevel].lives), "" + Level.datas[selectedLevel].waves,
					Lan.dd[diff] };
			for (int i = 0; i < 5; i++) {
				drawText(g, Lan.levelInfoTypes[i], a[i].x, a[i].centerY(), 6, 20);
				drawText(g, values[i], a[i].right() + 10, a[i].centerY(), 6, 20);
			}
			drawText(g, Lan.briefing, a[5].x, a[5].centerY(), 6, 20);
			drawWrap(g, Lan.levelDescript[selectedLevel], a[6], 16);
			drawButton(g, BIG, pressed == 7, a[7], Lan.start, 24);
			break;
		case STATE_CONTINUE:
			drawWrap(g, Lan.wantocontinue, a[0], 24);
			drawButton(g, SMALL, pressed == 1, a[1], Lan.yes, 22);
			drawButton(g, SMALL, pressed == 2, a[2], Lan.no, 22);
			break;
		case STATE_SHOP:
			drawText(g, Lan.upgradeunits, c[1].centerX(), c[1].centerY(), 3, 32);
			for (int i = 0; i < 19; i++) {
				// The chosen item stays highlighted as well as the held one.
				drawButton(g, ITEM, shopItem == i || pressed == i, a[i], null, 0);
				drawText(g, Lan.shopItemName0[i], a[i].x + 6, a[i].centerY(), 6, 12);
			}
			int lv = shopItemsLevel[shopItem];
			drawText(g, Lan.shopItemName0[shopItem] + "  " + lv + "/3", a[19].centerX(), a[19].centerY(), 3, 20);
			// The current value is shopItemData[item][lv - 1], or 0 when none is bought: machine
			// gun power at level 2 shows 4, and next level 6.
			drawText(g, Lan.thsLevel + " " + (lv > 0 ? shopItemData[shopItem][lv - 1] : 0), a[20].x, a[20].centerY(), 6, 18);
			drawText(g, Lan.nextLevel + " " + (lv < 3 ? "" + shopItemData[shopItem][lv] : Lan.maxLevel), a[21].x, a[21].centerY(), 6, 18);
			if (lv < 3) {
				drawButton(g, BIG, pressed == 22, a[22], shopPrice[lv] + Lan.pts, 24);
			} else {
				ui.getFrame(BIG + 2).paintFrame(g, a[22].centerX(), a[22].centerY());
				drawText(g, Lan.maxLevel, a[22].centerX(), a[22].centerY(), 3, 24);
			}
			drawButton(g, BIG, pressed == 23, a[23], Lan.buyUpgradePts, 18);
			// Anchor 10 is right edge with vertical centre, so the points end at area c[2]'s right
			// side.
			drawText(g, Lan.points + " " + getPts(), c[2].right(), c[2].centerY(), 10, 22);
			break;
		case STATE_BUYPOINTS:
			drawText(g, Lan.buyUpgradePts, c[1].centerX(), c[1].centerY(), 3, 32);
			for (int i = 0; i < 6; i++) {
				drawButton(g, PACK, pressed == i, a[i], Lan.buyPoints[i], 24);
				drawText(g, Lan.buyPointsPrice[i], a[i].centerX(), a[i].bottom() - 10, 3, 14);
			}
			drawText(g, Lan.points + " " + getPts(), c[2].right(), c[2].centerY(), 10, 22);
			break;
		}
	}

	private DataBase newRec(String name) {
		DataBase base = new DataBase(WWIIDefenseMain.REC_PATH, name);
		// Every record of this screen goes through this, so writing and reading use the same
		// checked format.
		base.setAntiCrack(true);
		return base;
	}

	/**
	 * A record that is missing or fails its MD5 check reads as null, and the defaults stay.
	 */
	private DataInputStream openRec(String name) {
		DataBase base = newRec(name);
		if (!base.exists() || !base.isLegal()) {
			return null;
		}
		return base.getCrackedInputStream();
	}

	/**
	 * User record: sound, tutorial done, ads removed, graphics level, grid, open levels and the
	 * totals the medals count.
	 */
	public void saveUserRMS() {
		DataBase base = newRec(USER_REC);
		base.putBool(Global.enableSound);
		base.putBool(Statics.finishTutorial);
		base.putBool(Statics.adRemoved);
		base.putByte(Statics.GRAPHICS_LEVEL);
		base.putBool(Statics.showTile);
		// LV_SUM flags; loadRMS reads exactly this many back.
		for (int i = 0; i < levelOpen.length; i++) {
			base.putBool(levelOpen[i]);
		}
		base.putInt(allScore);
		base.putInt(allKilled);
		base.putInt(bomberKilled);
		base.putInt(singleLifeWinTime);
		base.putInt(machineGunWin);
		base.storeRec();
		saveShopRMS(); // the points earned with allScore
	}

	/**
	 * Shop record: the points and the level bought of each item.
	 */
	public void saveShopRMS() {
		DataBase base = newRec(SHOP_REC);
		// The float comes first, then 19 bytes, the order loadRMS reads.
		base.putFloat(point.value);
		for (int i = 0; i < shopItemsLevel.length; i++) {
			base.putByte(shopItemsLevel[i]);
		}
		base.storeRec();
	}

	public void saveStarRMS() {
		DataBase base = newRec(STAR_REC);
		for (int i = 0; i < stars.length; i++) {
			base.putByte(stars[i]);
		}
		base.storeRec();
	}

	public void saveAchieveRMS() {
		DataBase base = newRec(ACHIEVE_REC);
		for (int i = 0; i < achieveUnlock.length; i++) {
			base.putBool(achieveUnlock[i]);
		}
		base.storeRec();
		saveShopRMS(); // a medal's points
	}

	/**
	 * Score record: per level a count, then name, difficulty, score and wave of each entry.
	 */
	private void saveScoreRMS() {
		DataBase base = newRec(SCORE_REC);
		for (int l = 0; l < scores.length; l++) {
			int n = 0;
			// Counts entries up to the first null; boards fill from the front, so that is the
			// board's size.
			while (n < SCORE_SUM && scores[l][n] != null) {
				n++;
			}
			// The count fits a byte: 0 to SCORE_SUM.
			base.putByte(n);
			for (int i = 0; i < n; i++) {
				base.putUTF(scores[l][i].name);
				base.putByte(scores[l][i].diff);
				base.putInt(scores[l][i].score);
				base.putShort(scores[l][i].wave);
			}
		}
		base.storeRec();
	}

	private void loadRMS() {
		try {
			// Each record has its own try, so a read error ends only that record, keeping the
			// fields read before it.
			DataInputStream ds = openRec(USER_REC);
			if (ds != null) {
				Global.enableSound = ds.readBoolean();
				Statics.finishTutorial = ds.readBoolean();
				Statics.adRemoved = ds.readBoolean();
				Statics.GRAPHICS_LEVEL = ds.readByte();
				Statics.showTile = ds.readBoolean();
				for (int i = 0; i < levelOpen.length; i++) {
					levelOpen[i] = ds.readBoolean();
				}
				allScore = ds.readInt();
				allKilled = ds.readInt();
				bomberKilled = ds.readInt();
				singleLifeWinTime = ds.readInt();
				machineGunWin = ds.readInt();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			DataInputStream ds = openRec(SHOP_REC);
			if (ds != null) {
				point.value = ds.readFloat();
				for (int i = 0; i < shopItemsLevel.length; i++) {
					shopItemsLevel[i] = ds.readByte();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			DataInputStream ds = openRec(STAR_REC);
			if (ds != null) {
				for (int i = 0; i < stars.length; i++) {
					stars[i] = ds.readByte();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			DataInputStream ds = openRec(ACHIEVE_REC);
			if (ds != null) {
				for (int i = 0; i < achieveUnlock.length; i++) {
					achieveUnlock[i] = ds.readBoolean();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			DataInputStream ds = openRec(SCORE_REC);
			if (ds != null) {
				for (int l = 0; l < scores.length; l++) {
					// Entries past the count stay null and end the board.
					int n = ds.readByte();
					for (int i = 0; i < n; i++) {
						scores[l][i] = new Score();
						scores[l][i].name = ds.readUTF();
						scores[l][i].diff = ds.readByte();
						scores[l][i].score = ds.readInt();
						scores[l][i].wave = ds.readShort();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
