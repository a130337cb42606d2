/*
 * Application adapter that configures the engine, builds LOLGame in create, and forwards each
 * frame, HUD pass, touch and key event to it. The constructor also publishes the static instance
 * that LOLGame reads its handler from.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

public class LOLMain extends StageApplicationAdapter {
	public static final String REC_PATH="brivavan/";
	public LOLGame game;
	protected int lastTouchX;
	protected int lastTouchY;
	
	public IPromoSystemDeviceHandler handler;
	
	public static LOLMain instance;
	
	public LOLMain(IPromoSystemDeviceHandler handler) {
		this.handler = handler;
		// initGameSettings sets the root suffix again, and whichever call runs last decides the
		// root.
		Global.setRootSuffix("data");
		Global.fontFree.setOffset(0, -4);
		Global.fontBoldFree.setOffset(0, 8);
		instance = this;
	}

	public void initGameSettings() {
		Gdx.input.setCatchBackKey(true);
		Global.setScreenResolution(800,480);
		Global.setHUDResolution(800,480);
		Global.needItalicFont = true;
		Global.needBoldFont = true;
		setFps(30);
		Global.setFrameDuration(50);
		setEnablePinchZoom(true);
		Global.setRootSuffix("promote/");
	}

	public void create() {
		 super.create();
		 Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		 
		 MusicPlayer.init(new String[]{}, new boolean[]{});
		 SoundPlayer.init(new String[]{});
		 
		// Created last, after super.create and the sound setup, and it relies on the instance set
		// in the constructor.
		game = new LOLGame();
	}

	public void render(Graphics g) {
		// Game logic advances once per rendered frame, before drawing, inside a single begin and
		// end pair.
		game.logic();
		g.begin();
		g.enableBlending();
		game.render(g);
		g.end();
	}

	public void renderHUD(Graphics g) {
		g.begin();
		g.enableBlending();
		game.renderHUD(g);
		g.end();
	}

	public boolean pTouchDown(float x, float y, int pointer){
		game.pointerPressed(x, y, pointer);
		// Always reports false, whatever the game did with the touch.
		return false;
	}

	public boolean pTouchDragged (float x, float y, int pointer) {
		game.pointerDragged(x, y, pointer);
		return false;
	}

	public boolean pTouchUp (float x, float y, int pointer) {
		game.pointerReleased(x, y, pointer);
		return false;
	}
	
	public void pHUDToucDown(float x, float y, int pointer) {
		game.HUDPointerPressed(x, y, pointer);
	}
	
	public void pHUDTouchDragged (float x, float y, int pointer) {
		game.HUDPointerDragged(x, y, pointer);
	}
	
	public void pHUDTouchUp (float x, float y, int pointer) {
		game.HUDPointerReleased(x, y, pointer);
	}
	
	public void pKeyTyped(char key) {
		game.keyTyped(key);
		super.pKeyTyped(key);
		// 'w' lowers the target zoom by 0.1 and clamps it at minPinchZoom; for example, 0.55 with
		// a minimum of 0.5 drops to 0.45 and then snaps to 0.5. 's' raises it with no upper bound
		// here.
		if(key == 'w'){
			StageApplicationAdapter.instance.targetPinchZoom -= 0.1f;
			if(StageApplicationAdapter.instance.targetPinchZoom < StageApplicationAdapter.instance.minPinchZoom ){
				StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom ;
			}
		}
		if(key == 's'){
			StageApplicationAdapter.instance.targetPinchZoom += 0.1f;
		}
	}
	
	public void pKeyDown(int key) {
		game.keyDown(key);
	}
	
	public void pKeyUp(int key) {
		game.keyUp(key);
	}
	
	public void pause() {
		 
	}

	public void resume() {
		 
	}
}
