package com.brivavan.promotion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.promotion.bean.PromoConfig;
import com.brivavan.promotion.bean.PromoteData;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.lan.Lan;
import com.brivavan.testutil.Headless;

import promoserver.PromotionServer;
import promoserver.StubServer.Request;

/**
 * The overlay as the game builds it (WWIIDefenseGame: root "sog/rpg/", 800x480), against the
 * stand-in server on loopback, then offline with what it cached. The promo cache goes to
 * $HOME/Android/data/com.brivavan.promo/ on desktop: the build points user.home into target/.
 */
public class PromotionSystemTest {

	static final String PROMO_DIR = "/Android/data/com.brivavan.promo/";
	static final String PKG = "com.brivavan.soldierofglory";

	PromotionServer server;
	IPromoSystemDeviceHandler handler;
	int language; // the device's: 0 English, 1 Chinese

	@BeforeClass
	public static void startGdx() {
		Headless.start();
		// HeadlessFiles fixes the external root when first loaded: it must not be the real home
		assertTrue(Gdx.files.getExternalStoragePath(),
				Gdx.files.getExternalStoragePath().startsWith(System.getProperty("java.io.tmpdir"))
						|| Gdx.files.getExternalStoragePath().contains("target"));
		Sys.setRootSuffix("sog/rpg/");
		Global.setScreenResolution(800, 480);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** A fresh start of the game: no cache, no data from an earlier instance. */
	PromotionSystem start(boolean withServer) throws Exception {
		if (withServer) {
			server = new PromotionServer();
			PromoConfig.serverPath = ":" + server.start(0) + "/PromoteServer/ServletApp";
		}
		PromoConfig.GameId = 0;
		PromoteData.thisGame = null;
		handler = mock(IPromoSystemDeviceHandler.class);
		when(handler.getPackageName()).thenReturn(PKG);
		when(handler.getInstalledPackages()).thenReturn(new String[0]);
		when(handler.getSystemLanguage()).thenReturn(language);
		return new PromotionSystem(handler, true);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits until the download thread has re-saved the image padded to powers of two. */
	static void waitForImage(String name) throws InterruptedException {
		FileHandle fh = Gdx.files.external(PROMO_DIR + name);
		waitFor(() -> {
			try {
				Pixmap p = new Pixmap(fh);
				boolean padded = MathUtils.isPowerOfTwo(p.getWidth()) && MathUtils.isPowerOfTwo(p.getHeight());
				p.dispose();
				return padded;
			} catch (Exception e) {
				return false;
			}
		});
	}

	/** Fetches the list and the images of the games it promotes, then runs what the fetch posted. */
	PromotionSystem startOnline() throws Exception {
		Gdx.files.external(PROMO_DIR).deleteDirectory();
		PromotionSystem ps = start(true);
		waitFor(() -> ps.promoteData.moreGames.size() > 0);
		for (GamePromote gp : ps.promoteData.moreGames) {
			waitForImage(GameList.getGameBean(gp.promote_onshow_id).game_icon);
		}
		for (GamePromote gp : ps.promoteData.featureGames) {
			GameList gl = GameList.getGameBean(gp.promote_onshow_id);
			waitForImage(PromotionSystem.isLandscape ? gl.game_feature_landscape : gl.game_feature_portrait);
		}
		((HeadlessApplication) Gdx.app).executeRunnables();
		return ps;
	}

	static List<Integer> shownIds(List<GamePromote> promotes) {
		List<Integer> ids = new ArrayList<Integer>();
		for (GamePromote gp : promotes) {
			ids.add((int) gp.promote_onshow_id);
		}
		ids.sort(null);
		return ids;
	}

	void paint(PromotionSystem ps) {
		Graphics g = new Graphics();
		g.begin();
		for (int i = 0; i < 30; i++) {
			ps.paintHUD(g);
		}
		g.end();
	}

	/** Taps the first row of the more-games list: its store page must open. */
	GameList tapFirstGame(PromotionSystem ps) {
		CollisionArea list = new Playerr(Sys.spriteRoot + "Promote").getFrame(PromotionSystem.isLandscape ? 0 : 1)
				.getReformedCollisionAreas(Global.halfScrW, Global.halfScrH)[0];
		float x = list.x + 30, y = list.y + 30;
		assertTrue(ps.HUDPointerPressed(x, y, 0));
		assertTrue(ps.HUDPointerReleased(x, y, 0));
		GameList first = GameList.getGameBean(ps.promoteData.moreGames.get(0).promote_onshow_id);
		verify(handler).showDetails(first.game_android_url);
		return first;
	}

	boolean received(String name, Object... values) {
		for (Request r : server.received()) {
			if (r.name.equals(name) && r.values.equals(Arrays.asList(values))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void overlayShowsWhatTheServerPromotesAndReportsATap() throws Exception {
		PromotionSystem ps = startOnline();
		// the server's promotions of this game (id 1): 4 "111", 5 "110", 6 "101"
		assertEquals(1, PromoConfig.GameId);
		assertEquals(Arrays.asList(4, 5, 6), shownIds(ps.promoteData.moreGames));
		assertEquals(Arrays.asList(4, 5), shownIds(ps.promoteData.exitGames));
		assertEquals(Arrays.asList(4, 6), shownIds(ps.promoteData.featureGames));

		PromotionSystem.showMoreGame(true);
		assertEquals(PromotionSystem.MOREGAME, ps.state);
		paint(ps);
		GameList first = tapFirstGame(ps);
		// click report: this game, the tapped game, "more games list click" (4)
		waitFor(() -> received("REF_CONVERT", 1, first.game_id, 4));

		PromotionSystem.showExitDialog();
		assertEquals(PromotionSystem.EXIT, ps.state);
		paint(ps);

		PromotionSystem.showFeature();
		assertEquals(PromotionSystem.FEATURE, ps.state);
		boolean shown = false;
		for (GamePromote gp : ps.promoteData.featureGames) {
			shown |= gp.featureImage != null;
		}
		assertTrue(shown);
		paint(ps);
	}

	@Test
	public void withoutServerTheCachedListIsShownWithoutThisGame() throws Exception {
		startOnline();
		server.stop();
		server = null;

		PromotionSystem ps = start(false);
		// the fetch fails and the default promotions are built from the cached game list
		waitFor(() -> ps.promoteData.moreGames.size() > 0);
		assertEquals(1, PromoConfig.GameId);
		assertEquals(Arrays.asList(2, 3, 4, 5, 6), shownIds(ps.promoteData.moreGames));
		PromotionSystem.showMoreGame(true);
		assertEquals(PromotionSystem.MOREGAME, ps.state);
		assertNotNull(ps.promoteData.moreGames.get(0).iconImage);
		paint(ps);
		tapFirstGame(ps);
	}

	/** The update and rate dialogs' bodies, wrapped as drawn, end above the red line under them. */
	@Test
	public void dialogBodiesEndAboveTheirConfirmLine() throws Exception {
		for (language = 0; language < 2; language++) {
			BitmapFont font = start(false).font;
			CollisionArea[] a = new Playerr(Sys.spriteRoot + "Promote").getFrame(7)
					.getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
			font.getData().setScale(1.0f);
			float confirmTop = a[2].centerY() - font.getCapHeight() / 2;
			font.getData().setScale(0.8f);
			for (String body : new String[] { Lan.expiredContent, Lan.expiredContent2, Lan.feedbackContent }) {
				GlyphLayout text = new GlyphLayout(font, body, Color.WHITE, a[0].width, Align.left, true);
				assertTrue(body, a[0].y + text.height - font.getDescent() < confirmTop);
			}
		}
	}
}
