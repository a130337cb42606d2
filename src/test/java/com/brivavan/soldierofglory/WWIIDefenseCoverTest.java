/*
 * Drives the game from its launcher handlers on the headless backend: each test builds
 * WWIIDefenseMain, runs create and one render, then taps cover buttons and checks the cover's
 * state, scores, points or the handler's callbacks. Before each test Gdx.graphics is swapped for
 * an 800x480 mock, and it is restored afterwards. The stored records are deleted both before and
 * after, so each test starts with no saved data, and a second startGame within one test can only
 * see what the first one wrote. startGame and tap are static so WWIIDefenseLevelTest reuses them.
 */
package com.brivavan.soldierofglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.soldierofglory.lan.CN_ZH;
import com.brivavan.soldierofglory.lan.Lan;
import com.brivavan.testutil.Headless;

/**
 * The game started as the desktop launchers start it, on the headless backend; touches go in as
 * HUD touches at the cover's button centres (UI_Cover layout, 800x480).
 */
public class WWIIDefenseCoverTest {
	/**
	 * Every record name under REC_PATH that the tests clear; one left out here would carry data
	 * from one test into the next.
	 */
	private static final String[] RECS = { "sog_user", "sog_shop", "sog_star", "sog_achieve", "sog_score", "sog_rec", "sog_rec_temp",
			"sog_rec_tower", "sog_rec_tower_temp" };

	private com.badlogic.gdx.Graphics gdxGraphics;

	@Before
	public void start() {
		Headless.start();
		// Kept so stop() can put the real graphics back after the mock.
		gdxGraphics = Gdx.graphics;
		Gdx.graphics = mock(com.badlogic.gdx.Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(800);
		when(Gdx.graphics.getHeight()).thenReturn(480);
		when(Gdx.graphics.getGL20()).thenReturn(Gdx.gl20);
		// Also cleared before the test, in case a crashed earlier run left records behind.
		removeRecords();
	}

	@After
	public void stop() {
		Gdx.graphics = gdxGraphics;
		removeRecords();
	}

	private static void removeRecords() {
		for (String r : RECS) {
			Gdx.files.external(WWIIDefenseMain.REC_PATH + r).delete();
		}
	}

	/** Builds the game around the launcher's handler and runs its first frame. */
	static WWIIDefenseMain startGame(IWWIIDefenseHandlerAdapter desk) {
		// The launcher's object is passed for both constructor arguments.
		WWIIDefenseMain main = new WWIIDefenseMain(desk, desk);
		main.create();
		// One frame is rendered so the cover is the current subsystem before the first tap.
		main.render();
		return main;
	}

	static void tap(WWIIDefenseMain main, float x, float y) {
		// Down and up at the same point, then a render, so the tap's effect is applied before the
		// caller asserts on it.
		main.pHUDToucDown(x, y, 0);
		main.pHUDTouchUp(x, y, 0);
		main.render();
	}

	@Test
	public void coverLeadsFromTheMainMenuToALoadingLevel() {
		WWIIDefenseMain main = startGame(new WWIIDefenseDesktop());
		WWIIDefenseCover cover = main.game.cover;
		assertSame(cover, main.game.currSubSys);
		assertEquals(WWIIDefenseCover.STATE_MAINMENU, cover.state);

		tap(main, 400, 180); // campaign
		assertEquals(WWIIDefenseCover.STATE_LEVEL, cover.state);
		tap(main, 170, 120); // level 1
		assertEquals(WWIIDefenseCover.STATE_MODE, cover.state);
		tap(main, 400, 214); // Normal
		assertEquals(WWIIDefenseCover.STATE_DIFF, cover.state);
		tap(main, 400, 244); // MEDIUM
		assertEquals(WWIIDefenseCover.STATE_LEVELINFO, cover.state);
		tap(main, 660, 440); // start

		// The buttons map to zero-based values: "level 1" gives level 0, Normal gives mode 1 and
		// MEDIUM gives diff 1.
		assertSame(main.game.mm, main.game.currSubSys);
		assertEquals(0, main.game.mm.level);
		assertEquals(1, main.game.mm.mode);
		assertEquals(1, main.game.mm.diff);
		assertTrue(SimpleGame.showLoading);
		// Bounded at 200 frames, so a stalled load ends in the failing assert below instead of
		// hanging.
		for (int i = 0; i < 200 && SimpleGame.loadingProgress < 100; i++) {
			main.render();
		}
		assertEquals(100, SimpleGame.loadingProgress);
	}

	@Test
	public void aPutScoreIsOnTheLeaderboardAfterARestart() {
		startGame(new WWIIDefenseDesktop()).game.cover.putScore("Tester", 1234, 2, 7, 3);

		// A fresh game reads the score back from storage; the entry put above appears as the top
		// entry of row 3.
		WWIIDefenseCover cover = startGame(new WWIIDefenseDesktop()).game.cover;
		assertEquals("Tester", cover.scores[3][0].name);
		assertEquals(1234, cover.scores[3][0].score);
	}

	@Test
	public void theLiteVersionOffersTheFullOneBeyondItsLevels() {
		// A one-element array lets the anonymous subclass count calls, since a local captured by
		// it must be effectively final.
		final int[] offers = new int[1];
		WWIIDefenseMain main = startGame(new WWIIDefenseFreeDesktop() {
			@Override
			public void getFullVersion() {
				offers[0]++;
			}
		});
		WWIIDefenseCover cover = main.game.cover;
		tap(main, 400, 180); // campaign
		tap(main, 170, 224); // level 6, beyond Statics.LV_SUM_LITE
		assertEquals(1, offers[0]);
		assertEquals(WWIIDefenseCover.STATE_LEVEL, cover.state);
		// After the refused level the cover stays on the level screen, so the next tap still hits
		// a level button.
		tap(main, 634, 120); // level 5, the last lite one
		assertEquals(WWIIDefenseCover.STATE_MODE, cover.state);
		assertEquals(4, cover.selectedLevel);
	}

	@Test
	public void theShopSellsAnUpgradeOnlyForEnoughPoints() {
		final String[] dialog = new String[1];
		WWIIDefenseMain main = startGame(new WWIIDefenseDesktop() {
			@Override
			public void showEnterShopDialog(String info) {
				dialog[0] = info;
			}
		});
		WWIIDefenseCover cover = main.game.cover;
		tap(main, 400, 360); // upgrade
		tap(main, 115, 215); // item 4: Bazooka attack power
		// With 0 points the handler gets the get-more-points text and the item stays at level 0.
		tap(main, 600, 234); // buy, 0 points
		assertEquals(Lan.getMorePoint, dialog[0]);
		assertEquals(0, cover.shopItemsLevel[WWIIDefenseCover.POWER_MISSILE]);

		// The same buy tap succeeds once 7.5 points have been added.
		cover.point.addValue(7.5f);
		tap(main, 600, 234);
		assertEquals(1, cover.shopItemsLevel[WWIIDefenseCover.POWER_MISSILE]);
		assertEquals(2, cover.getPts());
	}

	@Test
	public void aShortUserRecordLeavesTheShopRecordLoaded() {
		WWIIDefenseCover cover = startGame(new WWIIDefenseDesktop()).game.cover;
		cover.point.addValue(7.5f);
		cover.saveShopRMS();
		// A user record holding only the anti-crack setting and one boolean; loading it on restart
		// must not stop the shop record from loading.
		DataBase user = new DataBase(WWIIDefenseMain.REC_PATH, "sog_user"); // ends after the sound flag
		user.setAntiCrack(true);
		user.putBool(true);
		user.storeRec();

		cover = startGame(new WWIIDefenseDesktop()).game.cover;
		// The 7.5 points saved through saveShopRMS come back, reported as 7.
		assertEquals(7, cover.getPts());
	}

	@Test
	public void theOlderLaunchersReachTheCoverOnTheirRoots() {
		// each draws its cover from the sprites under its own root
		WWIIDefenseMain main = startGame(new WWIIDefenseDesktop4Test());
		assertEquals("", Sys.rootSuffix);
		assertEquals("campaign", Lan.mainMenuStrs[1]);
		assertSame(main.game.cover, main.game.currSubSys);

		main = startGame(new WWIIDefenseDesktop_CN());
		assertEquals("sogcn/rpg/", Sys.rootSuffix);
		assertEquals(CN_ZH.mainMenuStrs[1], Lan.mainMenuStrs[1]);
		assertSame(main.game.cover, main.game.currSubSys);
	}
}
