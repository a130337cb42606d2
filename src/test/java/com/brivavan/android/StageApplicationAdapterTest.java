/*
 * Tests how StageApplicationAdapter maps device touches to scene and HUD coordinates through its
 * zoomed camera, and how drags move that camera inside a limit rect. Each test runs on a headless
 * backend whose Gdx.graphics is a mock of a 1600x960 device, so one device pixel is half a screen
 * unit. A test sets zoom and camera, renders once, then reads what Shell's hooks stored.
 */
package com.brivavan.android;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.testutil.Headless;

public class StageApplicationAdapterTest {

	/** An 800x480 game on a 1600x960 device; records the coordinates its hooks get. */
	static class Shell extends StageApplicationAdapter {
		/**
		 * Last point passed to pTouchDown and to pHUDToucDown; drags reuse pTouchDown, so the
		 * scene pair also follows the finger.
		 */
		float sceneX, sceneY, hudX, hudY;

		public void initGameSettings() {
			Global.setScreenResolution(800, 480);
			Global.setHUDResolution(800, 480);
		}

		public void render(Graphics g) {
		}

		public void renderHUD(Graphics g) {
		}

		public boolean pTouchDown(float x, float y, int pointer) {
			sceneX = x;
			sceneY = y;
			return false;
		}

		public boolean pTouchDragged(float x, float y, int pointer) {
			return pTouchDown(x, y, pointer);
		}

		public boolean pTouchUp(float x, float y, int pointer) {
			return false;
		}

		public void pHUDToucDown(float x, float y, int pointer) {
			hudX = x;
			hudY = y;
		}

		public void pHUDTouchDragged(float x, float y, int pointer) {
		}

		public void pHUDTouchUp(float x, float y, int pointer) {
		}

		public void pKeyDown(int keyCode) {
		}

		public void pKeyUp(int keyCode) {
		}
	}

	private com.badlogic.gdx.Graphics gdxGraphics;
	private Shell shell;

	@Before
	public void startShell() {
		Headless.start();
		// Kept so restoreGraphics can put the real graphics back for later tests.
		gdxGraphics = Gdx.graphics;
		Gdx.graphics = mock(com.badlogic.gdx.Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(1600);
		when(Gdx.graphics.getHeight()).thenReturn(960);
		when(Gdx.graphics.getGL20()).thenReturn(Gdx.gl20);
		shell = new Shell();
		shell.create();
		// A 1920x960 map; one frame reaches any zoom.
		shell.setLimitRect(0, 0, 1920, 960);
		shell.setPinchZoomSettings(shell.minPinchZoom, 2f, 1f);
	}

	@After
	public void restoreGraphics() {
		Gdx.graphics = gdxGraphics;
	}

	@Test
	public void touchMapsToSceneAndHUDThroughTheCameraAtItsZoom() {
		shell.targetPinchZoom = 1.5f;
		shell.setCameraPos(1000, 0); // world y 0 = scene y 480
		shell.render();

		// Device (400,720) is screen (200,360): 200 left of and 120 below the centre, which is
		// 133.3 and 80 scene units at zoom 1.5.
		shell.touchDown(400, 720, 0, 0);
		// Scene x is 1000 - 133.33 = 866.67 and y is 480 + 80 = 560, so scene y grows as the touch
		// moves down the screen.
		assertEquals(1000 - 200 / 1.5f, shell.sceneX, 0.01f);
		assertEquals(480 + 120 / 1.5f, shell.sceneY, 0.01f);
		// The HUD gets the halved device point, untouched by zoom and camera position.
		assertEquals(200, shell.hudX, 0.01f);
		assertEquals(360, shell.hudY, 0.01f);

		Vector2 hud = shell.convertPt2HUD(shell.sceneX, shell.sceneY);
		assertEquals(200, hud.x, 0.01f);
		assertEquals(360, hud.y, 0.01f);
	}

	@Test
	public void dragKeepsTheScenePointUnderTheFingerAndTheViewInTheLimitRect() {
		shell.setLimitRect(160, 0, 1600, 960);
		// 0.5 is the zoom at which the 800x480 view spans 1600x960, the rect's size.
		assertEquals(0.5f, shell.minPinchZoom, 0f);
		shell.targetPinchZoom = 1.5f;
		shell.setCameraPos(1000, 0);
		shell.render();

		shell.touchDown(800, 480, 0, 0);
		float x = shell.sceneX, y = shell.sceneY;
		// After the drag the camera has moved so that the same scene point, within one unit, lies
		// under the finger.
		shell.touchDragged(500, 700, 0);
		assertEquals(x, shell.sceneX, 1f);
		assertEquals(y, shell.sceneY, 1f);

		// Far to the left: the view's right edge stops at the rect's (1760).
		shell.touchDragged(-3000, 700, 0);
		shell.render();
		// At zoom 1.5 half the 800-wide view is 266.67 scene units, so the camera stops at 1760 -
		// 266.67 = 1493.33.
		assertEquals(1760 - 400 / 1.5f, shell.camera.position.x, 0.01f);
	}
}
