/*
 * libGDX application adapter that ties a platform handler to the game. The constructor stores the
 * handlers, calls handler.init, copies the lite flag and publishes the static instance, which
 * WWIIDefenseGame's constructor and the launchers' submitScore read. create sets up image regions,
 * device size and audio, then builds WWIIDefenseGame, so game is null until create has run. Each
 * frame, render advances game logic and then draws the world, and renderHUD draws the HUD; each
 * does its drawing between its own begin and end calls. World touches, HUD touches and key events
 * are forwarded to the game or its current subsystem.
 */
package com.brivavan.soldierofglory;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.ImageRegion;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

public class WWIIDefenseMain extends StageApplicationAdapter {

	public static WWIIDefenseMain instance;

	public static final String REC_PATH = "brivavan/soldier of glory/";

	public IWWIIDefenseHandler handler;

	public IPromoSystemDeviceHandler promoHandler;

	public WWIIDefenseGame game;

	public boolean liteVersion;

	protected int lastTouchX;
	protected int lastTouchY;

	public WWIIDefenseMain(IWWIIDefenseHandler handler, IPromoSystemDeviceHandler promoHandler) {
		this.handler = handler;
		this.promoHandler = promoHandler;

		// On first construction instance is still unset while init runs, because it is assigned
		// only at the end of the constructor.
		this.handler.init();

		this.liteVersion = handler.isLiteVersion();
        // Copied to the static Statics.liteVersion so it can be read without a reference to this
        // object.
        Statics.liteVersion = this.liteVersion;

		instance = this;

	}

	@Override

	public void initGameSettings() {
		// Catching the back key keeps the platform's default back action from running, so the game
		// gets the key.
		Gdx.input.setCatchBackKey(true);
		// World and HUD both use a fixed 800x480 logical resolution, the same size as the desktop
		// launchers' window.
		Global.setScreenResolution(800, 480);
		Global.setHUDResolution(800, 480);
		Global.needItalicFont = true;
		Global.needBoldFont = true;

		setFps(30);
		Global.setFrameDuration(50);
		setEnablePinchZoom(true);
		TextureManager.localizeImage = true;
	}

	@Override

	public void create() {
		super.create();
		// Registers the Region path and size tables before the game is built at the end of create.
		ImageRegion.set(Region.paths, Region.widths, Region.heights);

		Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Sounds use .ogg except on iOS, which gets .mp3. The suffix is passed to both players and
		// appended to every path listed below.
		String endName = ".ogg";
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			endName = ".mp3";
		}
		SoundPlayer.setSuffix(endName);
		MusicPlayer.setSuffix(endName);
                // The position in this list is each sound's index: index 28 is logo, tuned below,
                // and the lengths array must keep the same order.
                SoundPlayer.init(new String[]{Sys.soundRoot + "airmissile0" + endName,
                    Sys.soundRoot + "airmissile1" + endName,
                    Sys.soundRoot + "airmissile2" + endName,
                    Sys.soundRoot + "bomb_drop" + endName,
                    Sys.soundRoot + "bomb_explo" + endName,
                    Sys.soundRoot + "bomber" + endName,
                    Sys.soundRoot + "btn" + endName,
                    Sys.soundRoot + "cannon_explo0" + endName,
                    Sys.soundRoot + "cannon_explo1" + endName,
                    Sys.soundRoot + "cannon_explo2" + endName,
                    Sys.soundRoot + "cannon0" + endName,
                    Sys.soundRoot + "cannon1" + endName,
                    Sys.soundRoot + "cannon2" + endName,
                    Sys.soundRoot + "die0" + endName,
                    Sys.soundRoot + "die1" + endName,
                    Sys.soundRoot + "enter_jeep" + endName,
                    Sys.soundRoot + "enter_kirov" + endName,
                    Sys.soundRoot + "enter_moto" + endName,
                    Sys.soundRoot + "enter_plane0" + endName,
                    Sys.soundRoot + "enter_plane1" + endName,
                    Sys.soundRoot + "enter_run_city" + endName,
                    Sys.soundRoot + "enter_run_grass" + endName,
                    Sys.soundRoot + "enter_run_snow" + endName,
                    Sys.soundRoot + "enter_tank0" + endName,
                    Sys.soundRoot + "enter_tank1" + endName,
                    Sys.soundRoot + "enter_tank2" + endName,
                    Sys.soundRoot + "enter_truck" + endName,
                    Sys.soundRoot + "explo0" + endName,
                    Sys.soundRoot + "logo" + endName,
                    Sys.soundRoot + "mgun0" + endName,
                    Sys.soundRoot + "mgun1" + endName,
                    Sys.soundRoot + "mgun2" + endName,
                    Sys.soundRoot + "missile0" + endName,
                    Sys.soundRoot + "missile1" + endName,
                    Sys.soundRoot + "missile2" + endName,
                    Sys.soundRoot + "pass" + endName,
                    Sys.soundRoot + "smoker" + endName,
                    Sys.soundRoot + "start" + endName,
                    Sys.soundRoot + "upgrade0" + endName,
                    Sys.soundRoot + "upgrade1" + endName,
                    Sys.soundRoot + "victory" + endName,
                    Sys.soundRoot + "bomber_alert" + endName
                });
                // Holds one length per sound (42 entries) in the list's order. The same numbers
                // are used whichever suffix was chosen.
                SoundPlayer.setSndLength(new long[]{1323/* airmissile0.mp3 */,                                       
                    1811/* airmissile1.mp3 */,
                    1811/* airmissile2.mp3 */,
                    4109/* bomb_drop.mp3 */,
                    2043/* bomb_explo.mp3 */,
                    15487/* bomber.mp3 */,
                    650/* btn.mp3 */,
                    1021/* cannon_explo0.mp3 */,
                    3186/* cannon_explo1.mp3 */,
                    1834/* cannon_explo2.mp3 */,
                    1834/* cannon0.mp3 */,
                    5735/* cannon1.mp3 */,
                    3831/* cannon2.mp3 */,
                    1091/* die0.mp3 */,
                    1811/* die1.mp3 */,
                    2577/* enter_jeep.mp3 */,
                    2972/* enter_kirov.mp3 */,
                    2182/* enter_moto.mp3 */,
                    4318/* enter_plane0.mp3 */,
                    4272/* enter_plane1.mp3 */,
                    4133/* enter_run_city.mp3 */,
                    3157/* enter_run_grass.mp3 */,
                    3390/* enter_run_snow.mp3 */,
                    3482/* enter_tank0.mp3 */,
                    8382/* enter_tank1.mp3 */,
                    4318/* enter_tank2.mp3 */,
                    3413/* enter_truck.mp3 */,
                    2229/* explo0.mp3 */,
                    441/* logo.mp3 */,
                    348/* mgun0.mp3 */,
                    603/* mgun1.mp3 */,
                    650/* mgun2.mp3 */,
                    1323/* missile0.mp3 */,
                    952/* missile1.mp3 */,
                    1346/* missile2.mp3 */,
                    1068/* pass.mp3 */,
                    580/* smoker.mp3 */,
                    4806/* start.mp3 */,
                    487/* upgrade0.mp3 */,
                    952/* upgrade1.mp3 */,
                    10704/* victory.mp3 */,
                    17000/* bomber_alert.mp3 */
                });
		// A single music track, main, with its flag set to true.
		MusicPlayer.init(new String[] { Sys.soundRoot + "main" + endName }, new boolean[] { true });
		SoundPlayer.setMaxSndSum(8);

		// Indices 0 and 1 keep their existing minDivide and every other sound gets 350; the next
		// loop then gives every sound a multi-sum of 2.
		for (int i = 2; i < SoundPlayer.minDivide.length; i++) {
			SoundPlayer.minDivide[i] = 350;
		}
		for (int i = 0; i < SoundPlayer.minDivide.length; i++) {
			SoundPlayer.setMultiSum(i, 2);
		}
		// Index 28 is logo in the list above. Its minDivide is zeroed and its multi-sum raised to
		// 6, overriding the loops.
		SoundPlayer.minDivide[28] = 0;
		SoundPlayer.setMultiSum(28, 6);

		// Built last, after audio and image setup; its constructor reads promoHandler through
		// instance, which the constructor has already set.
		game = new WWIIDefenseGame();
	}

	@Override

	public void render(Graphics graphics) {
		// Logic advances once per rendered frame, before drawing, so each frame shows the updated
		// state.
		game.logic();
		graphics.begin();
		graphics.enableBlending();
		game.render(graphics);
		graphics.end();

	}

	@Override

	public void renderHUD(Graphics graphics) {
		// HUD drawing uses its own begin and end pair, separate from the world pass in render.
		graphics.begin();
		graphics.enableBlending();
		game.renderHUD(graphics);
		graphics.end();

	}

	@Override

	public void pause() {

	}

	@Override

	public void resume() {

	}

	@Override

	public boolean pTouchDown(float tx, float ty, int pointer) {
		game.pointerPressed(tx, ty, pointer);
		// Always returns false after forwarding the touch to the game.
		return false;

	}

	@Override

	public boolean pTouchDragged(float tx, float ty, int pointer) {
		game.pointerDragged(tx, ty, pointer);
		return false;

	}

	@Override

	public boolean pTouchUp(float tx, float ty, int pointer) {
		game.pointerReleased(tx, ty, pointer);
		return false;

	}

	@Override

	public void pHUDToucDown(float tx, float ty, int pointer) {
		game.HUDPointerPressed(tx, ty, pointer);
	}

	@Override

	public void pHUDTouchDragged(float tx, float ty, int pointer) {
		game.HUDPointerDragged(tx, ty, pointer);
	}

	@Override

	public void pHUDTouchUp(float tx, float ty, int pointer) {
		game.HUDPointerReleased(tx, ty, pointer);
	}

	@Override

	public void pKeyDown(int keyCode) {
		// Keys go to whichever subsystem is current, which is the cover after onLoadFinish.
		game.currSubSys.keyDown(keyCode);
	}

	@Override

	public void pKeyTyped(char character) {
		game.currSubSys.keyTyped(character);
		super.pKeyTyped(character);

		// 'w' lowers the target pinch zoom by 0.1, down to minPinchZoom; 's' raises it by 0.1 with
		// no upper limit here. Starting from 1.0, two 'w' presses give 0.8.
		if (character == 'w') {
			StageApplicationAdapter.instance.targetPinchZoom -= 0.1f;
			if (StageApplicationAdapter.instance.targetPinchZoom < StageApplicationAdapter.instance.minPinchZoom) {
				StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
			}
		}

		if (character == 's') {
			StageApplicationAdapter.instance.targetPinchZoom += 0.1f;
		}

	}

	@Override

	public void pKeyUp(int keyCode) {
		game.currSubSys.keyUp(keyCode);
	}

}
