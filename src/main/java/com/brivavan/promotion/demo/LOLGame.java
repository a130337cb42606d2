/*
 * Top-level game that installs LOLCover as the current subsystem once loading ends and layers the
 * promotion system over the HUD. Promotion draws after the subsystem HUD and the splash, and it
 * gets each HUD pointer event before the base game does.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.brivavan.engine.SimpleGame;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.ui.PromotionSystem;

public class LOLGame extends SimpleGame {
	public LOLCover cover;
	public static SimpleGame instance;
	public PromotionSystem promoSystem;
	public LOLGame() {
		LOLGame.instance = this;
		// LOLMain.instance must already exist here, because its handler is handed to the promotion
		// system.
		promoSystem = new PromotionSystem(LOLMain.instance.handler, true);
	}

	@Override
	public void onLoadFinish() {
		super.onLoadFinish();
		cover = new LOLCover(this);
		setCurrSys(cover, -1, true, true, false);
	}

	public void renderHUD(Graphics g) {
		// Until progress reaches 100, only the loading screen is drawn; the subsystem HUD,
		// promotion and memory readout all wait.
		if(loadingProgress < 100){
			drawLoading(g);
			return;
		}

		currSubSys.paintHUD(g);
		if(splashRemain > 0) drawSplash(g);

		promoSystem.paintHUD(g);

		// Heap sizes are bytes divided by 1024, so 5242880 bytes shows as 5120K.
		g.setColor2D(0xffffff);
		// anchor 20: top-left
		g.drawString("Native: "+Gdx.app.getNativeHeap()/1024L+"K", 0, 0, 20);
		g.drawString("Java: "+Gdx.app.getJavaHeap()/1024L+"K", 0, 20, 20);
		
	}

	public void HUDPointerPressed(float x, float y, int id) {
		// A true return means the promotion system consumed the press, so the base game never sees
		// it.
		if(!promoSystem.HUDPointerPressed(x, y, id)){
			super.HUDPointerPressed(x, y, id);
		}
	}

	public void HUDPointerDragged(float x, float y, int id) {
		if(!promoSystem.HUDPointerDragged(x, y, id)){
			super.HUDPointerDragged(x, y, id);
		}
	}

	public void HUDPointerReleased(float x, float y, int id) {
		if(!promoSystem.HUDPointerReleased(x, y, id)){
			super.HUDPointerReleased(x, y, id);
		}
	}

	public void keyUp(int key) {
		if(key == Keys.NUM_1) {
			PromotionSystem.showMoreGame(true);
		}
		else if(key == Keys.NUM_2) {

			PromotionSystem.showExitDialog();
		} else if(key == Keys.NUM_3) {
			PromotionSystem.showFeature();
		} else if(key == Keys.NUM_4) {
			PromotionSystem.showForceUpdate();
		} else if(key == Keys.NUM_5) {
			
			PromotionSystem.showRate();
		} else if(key == Keys.NUM_6) {
			System.gc();
		} else if(key == Keys.NUM_7) {
			System.out.println("LOLGame.keyUp()");
			PromotionSystem.getInstance().promoProtrol.sendOrderFeedback("魔法守卫者（支付宝）", "000000000000000", "123123123",System.currentTimeMillis());
		}
		// Runs for every key, so a digit key both triggers its promotion action and still reaches
		// the base game.
		super.keyUp(key);
	}
}
