/*
 * SimpleGame subclass at the top of the game. Class loading reads turret, enemy and level
 * definitions plus binary data. The constructor registers the static instance and builds a
 * PromotionSystem from WWIIDefenseMain's promotion handler. After the engine finishes loading,
 * onLoadFinish creates the cover and map manager and makes the cover the current subsystem. HUD
 * touches go to the promotion overlay first and reach the engine only when the overlay does not
 * consume them. drawLoading animates a progress bar, loads map resources in steps, and resets
 * itself at 100.
 */
package com.brivavan.soldierofglory;

import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromotionSystemStateListener;
import com.brivavan.promotion.ui.PromotionSystem;
import com.brivavan.soldierofglory.def.Enemys;
import com.brivavan.soldierofglory.def.Level;
import com.brivavan.soldierofglory.def.LevelData;
import com.brivavan.soldierofglory.def.TurretDef;
import com.brivavan.soldierofglory.lan.Lan;

public class WWIIDefenseGame extends SimpleGame {

	public WWIIDefenseCover cover;
	public WWIIDefenseMapManager mm;
	public static WWIIDefenseGame instance;
	private Playerr load;
	private CollisionArea[] rect;
	/**
	 * Index of the loading tip to show; picked at random here and again after each completed load.
	 */
	private int tipNo = Tool.getRandom(Lan.tip.length);

	/**
	 * Split modes accepted by drawStringWithSplit.
	 */
	public static int SPLIT_NONE = 0;
	public static int SPLIT_CHAR = 1;
	public static int SPLIT_WORD = 2;

	public PromotionSystem promoSystem;

	static {
		// Runs once when the class loads, so these tables are filled before onLoadFinish builds
		// the cover and map manager.
		TurretDef.load();
		Enemys.load();
		Level.load();
		LevelData.load();
		Global.loadBin();
	}

	/**
	 * Lines are stacked one font height apart from (sx, sy) and the line count is returned.
	 * SPLIT_NONE keeps one line; SPLIT_CHAR and SPLIT_WORD wrap to width, by character or at
	 * spaces.
	 */
	public static final int drawStringWithSplit(Graphics g, String s, float sx, float sy, int color, float width, int splitMode) {
		String[] res = null;
		if (splitMode == SPLIT_NONE) {
			res = new String[] { s };
		} else if (splitMode == SPLIT_CHAR) {
			res = Tool.cutString(g.getFont(), s, width);
		} else if (splitMode == SPLIT_WORD) {
			res = Tool.cutToken(g.getFont(), s, width, " ");
		}

		for (int newY = 0; newY < res.length; newY++) {
			g.drawString(res[newY], sx, sy + newY * g.getFont().getHeight(), color);
		}
		return res.length;
	}

	/**
	 * Draws txt twice, first in shadowColor shifted 2 pixels right and down, then in color at (x,
	 * y), so the shadow sits behind the text.
	 */
	public static final void drawString(Graphics g, String txt, float x, float y, int plea, int shadowColor, int color, Font font) {
		g.setFont(font);
		Painter.drawString(g, txt, x + 2, y + 2, plea, shadowColor);
		Painter.drawString(g, txt, x, y, plea, color);
	}

	public WWIIDefenseGame() {
		instance = this;
		promoSystem = new PromotionSystem(WWIIDefenseMain.instance.promoHandler, true);
		promoSystem.setStateListener(new IPromotionSystemStateListener() {

			// Whether ads were enabled when the first dialog opened from NO_STATE; used to restore
			// them on return.
			private boolean lastAdEnable = false;

			@Override

			public void stateChanged(int previousState, int state) {
				if (state == PromotionSystem.NO_STATE) {
					// Ad requests come back on only if they were enabled before the dialog opened.
					if (lastAdEnable)
						WWIIDefenseMain.instance.handler.setEnableAdRequest(true);
				} else if (state == PromotionSystem.EXIT || state == PromotionSystem.MOREGAME || state == PromotionSystem.FEATURE
						|| state == PromotionSystem.FORCE_UPDATE) {
					// On leaving NO_STATE, remember whether ads were enabled. Ad requests then
					// stay off while one of these dialogs is open.
					if (previousState == PromotionSystem.NO_STATE) {
						lastAdEnable = WWIIDefenseMain.instance.handler.isAdEnabled();
					}
					WWIIDefenseMain.instance.handler.setEnableAdRequest(false);
				}

			}
		});
	}

	@Override
	public void onLoadFinish() {
		super.onLoadFinish();
		cover = new WWIIDefenseCover(this);
		mm = new WWIIDefenseMapManager(this);
		setCurrSys(cover, -1, true, true, false);
	}

	public void renderHUD(Graphics g) {
		super.renderHUD(g);
		promoSystem.paintHUD(g);
	}

	public void HUDPointerPressed(float x, float y, int pointer) {
		// A true return means the promotion overlay consumed the touch, so the engine's HUD
		// handling is skipped.
		if (promoSystem.HUDPointerPressed(x, y, pointer)) {
			return;
		}
		super.HUDPointerPressed(x, y, pointer);
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
		if (promoSystem.HUDPointerDragged(x, y, pointer)) {
			return;
		}
		super.HUDPointerDragged(x, y, pointer);
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
		if (promoSystem.HUDPointerReleased(x, y, pointer)) {
			return;
		}
		super.HUDPointerReleased(x, y, pointer);
	}

	public void drawLoading(Graphics g) {
		if (!showLoading) {
			return;
		}
		// Progress rises by one per frame until it reaches loadingStop, so the bar reaches 100
		// only when loadingStop is 100 or more.
		if (loadingProgress < loadingStop) {
			loadingProgress += 1;
		}

		String[] s;

		// The sprite and its frame-2 collision areas are created on the first loading frame and
		// released when loading ends.
		if (load == null) {
			load = new Playerr(Sys.spriteRoot + "UI_Loading", true, true);
			rect = load.getFrame(2).getReformedCollisionAreas(Global.halfScrW, Global.halfScrH);
		}
		// Resources load in steps, one call at each multiple of 5. While progress is held at a
		// multiple of 5, loadResource runs every frame.
		if (loadingProgress % 5 == 0) {
			mm.loadResource();
		}

		load.getFrame(2).paintFrame(g);
		load.getFrame(0).paintFrame(g);
		// Shows only the left part of frame 1, its width being progress percent of rect[0]. At
		// progress 40 with a width of 500, 200 pixels are visible.
		g.setClip((int) rect[0].x, 0, (int) rect[0].width * loadingProgress / 100, Global.scrHeight + 1000);
		load.getFrame(1).paintFrame(g);
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);

		drawString(g, Lan.levelName[cover.selectedLevel], rect[1].centerX(), rect[1].centerY(), 3, 0xAA000000, 0xFFFFFFFF, Global.fontFree.setTrueTypeSize(42));
		drawString(g, Lan.loadingMode, Global.halfScrW + 50, rect[1].centerY() + 80, 10, 0xAA000000, 0xFFFFFFFF, Global.fontFree.setTrueTypeSize(24));
		drawString(g, Lan.loadingDiff, Global.halfScrW + 50, rect[1].centerY() + 115, 10, 0xAA000000, 0xFFFFFFFF, Global.fontFree.setTrueTypeSize(24));
		drawString(g, "" + Lan.mode[cover.mode], Global.halfScrW + 50, rect[1].centerY() + 80, 6, 0xAA000000, 0xFFFFFFFF, Global.fontFree.setTrueTypeSize(24));
		drawString(g, "" + Lan.dd[cover.diff], Global.halfScrW + 50, rect[1].centerY() + 115, 6, 0xAA000000, 0xFFFFFFFF, Global.fontFree.setTrueTypeSize(24));

		// The tip wraps at spaces to 700 pixels at size 16 and is drawn 16 pixels per line,
		// starting 30 above rect[2]'s centre.
		s = Tool.cutToken(Global.fontFree.setTrueTypeSize(16), Lan.tip[tipNo], 700, " ");
		for (int i = 0; i < s.length; i++) {
			drawString(g, s[i], rect[2].centerX(), rect[2].centerY() - 30 + i * 16, 3, 0xAA000000, 0xFFFFFFFF, Global.fontFree.setTrueTypeSize(16));
		}

		// Completion resets loadingStop and the flag, picks a new tip, and frees the sprite so the
		// next load recreates it.
		if (loadingProgress == 100) {
			loadingStop = 0;
			showLoading = false;
			tipNo = Tool.getRandom(Lan.tip.length);
			load.clear();
			load = null;
		}
	}

}
