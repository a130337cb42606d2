/*
 * Starts the promotion demo through LOLMain and LOLDesktop on the headless backend, with Gdx.app
 * spied so it reports a desktop application and Gdx.graphics mocked at 800x480, against a local
 * PromotionServer. After create it polls until the game id and the feature list have arrived. It
 * then checks that each of keys 1-5 puts PromotionSystem into its dialog state, and that key 7
 * makes the server receive an ORDER_FEEDBACK request. The finally block stops the server and puts
 * back the original Gdx fields, which are global and shared by later tests.
 */
package com.brivavan.promotion.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Keys;
import com.brivavan.engine.Sys;
import com.brivavan.promotion.bean.PromoConfig;
import com.brivavan.promotion.ui.PromotionSystem;
import com.brivavan.testutil.Headless;

import promoserver.PromotionServer;

/** The demo as LOLDesktop starts it (desktop handler, 800x480), against the stand-in server: keys 1-7. */
public class LOLDesktopTest {

	@Test
	public void numberKeysOpenEachDialog() throws Exception {
		Headless.start();
		Application app = Gdx.app;
		Graphics graphics = Gdx.graphics;
		// Created before the try so the finally block can always stop it.
		PromotionServer server = new PromotionServer();
		try {
			Gdx.app = spy(app);
			// doReturn is used because when(spy.getType()) would call the real method while
			// stubbing; every other call still reaches the real headless application.
			doReturn(ApplicationType.Desktop).when(Gdx.app).getType();
			Gdx.graphics = mock(Graphics.class);
			when(Gdx.graphics.getWidth()).thenReturn(800);
			when(Gdx.graphics.getHeight()).thenReturn(480);
			// Hands back the existing Gdx.gl20, so drawing code gets the GL that is already set.
			when(Gdx.graphics.getGL20()).thenReturn(Gdx.gl20);
			LOLMain main = new LOLMain(new LOLDesktop());
			// the root initGameSettings sets: PromoConfig takes its data root when first loaded
			Sys.setRootSuffix("promote/");
			// Set before create(), since the loop below waits for data that is fetched after it.
			PromoConfig.serverPath = ":" + server.start(0) + "/PromoteServer/ServletApp";
			main.create();
			PromotionSystem ps = PromotionSystem.getInstance();
			// Waits at most 200 rounds of 50 ms, about 10 s, with no assert, so a timeout falls
			// through to the key checks.
			for (int i = 0; i < 200 && (PromoConfig.GameId == 0 || ps.promoteData.featureGames.isEmpty()); i++) {
				Thread.sleep(50);
			}
			// Keys and expected states are paired by index; key 6 is not checked.
			int[] keys = { Keys.NUM_1, Keys.NUM_2, Keys.NUM_3, Keys.NUM_4, Keys.NUM_5 };
			int[] states = { PromotionSystem.MOREGAME, PromotionSystem.EXIT, PromotionSystem.FEATURE, PromotionSystem.FORCE_UPDATE,
					PromotionSystem.RATE };
			for (int i = 0; i < keys.length; i++) {
				main.pKeyUp(keys[i]);
				assertEquals("key " + (i + 1), states[i], ps.state);
				// One frame between keys lets the dialog just opened run before the next key
				// replaces it.
				main.render();
			}
			main.pKeyUp(Keys.NUM_7);
			boolean ordered = false;
			// Polls the server's request log for up to 100 rounds of 50 ms.
			for (int i = 0; i < 100 && !ordered; i++) {
				Thread.sleep(50);
				ordered = server.received().stream().anyMatch(r -> r.name.equals("ORDER_FEEDBACK"));
			}
			assertTrue(ordered);
		} finally {
			server.stop();
			// Restored even on failure, because these static fields are seen by every later test
			// in the JVM.
			Gdx.app = app;
			Gdx.graphics = graphics;
		}
	}
}
