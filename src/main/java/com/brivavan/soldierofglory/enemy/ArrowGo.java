/*
 * A sprite that waits a fixed number of ticks hidden and then follows its path, keeping its last
 * five positions and facings to draw as a fading trail. It removes itself from the map's role list
 * once it has no path left and no pending movement.
 */
package com.brivavan.soldierofglory.enemy;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Arrays;

public class ArrowGo extends Role {
	/**
	 * Shared counter, so each new arrow takes the current value as its id: 999, then 1000, and so
	 * on.
	 */
	public static int lastID = 999;
	public float[] lastX = new float[5];
	public float[] lastY = new float[5];
	public int[] lastDir = new int[5];
	public boolean cleared;
	private int delay;
	private int delayMax = 60;

	public ArrowGo(Entity entity, PMap map) {
		this.entity = entity;
		this.map = map;
		id = lastID++;
		speed = 30;
		init();
	}

	@Override
	public void init() {
		anim = new Playerr(Sys.spriteRoot + "ArrowGo", true, true);
		setMoveStyle(0);
		setStateTable(new int[][] { { 0, 0 }, { 1, 1 }, { 2, 2 }, { 3, 3 } });
	}

	@Override
	protected boolean extraMove(PMap map) {
		// During the hidden warm-up every trail slot holds the current position, so the first
		// visible frame shows no streak from an earlier spot.
		if(delay<delayMax) {
			delay++;
			Arrays.fill(lastX, x);
			Arrays.fill(lastY, y);
			Arrays.fill(lastDir, getDirect());
			return true;
		}
		// Shift the history one slot toward index 0 and store the current position last, so index
		// 0 is the oldest.
		for (int e = 1; e < lastX.length; e++) {
			lastX[e - 1] = lastX[e];
			lastY[e - 1] = lastY[e];
			lastDir[e - 1] = lastDir[e];
		}
		lastX[lastX.length - 1] = x;
		lastY[lastX.length - 1] = y;
		lastDir[lastX.length - 1] = getDirect();
		if (!cleared) {
			if (!inPath() && moveX == 0 && moveY == 0) {
				map.roleList.remove(this);
				return true;
			}
		}
		return super.extraMove(map);
	}

	@Override
	public void drawBody(Graphics g, float sx, float sy) {
		if(delay<delayMax) return;
		if (!cleared) {
			anim.playAction(getDirect(), -1);
			anim.paint(g, x + sx, y + sy);
			for (int e = 0; e < lastX.length; e++) {
				// Older copies are fainter: alpha runs from 0.15 at index 0 up to 0.75 at index 4.
				g.setColor(1, 1, 1, 0.15f * (e + 1));
				anim.playAction(lastDir[e], -1);
				anim.paint(g, lastX[e] + sx, lastY[e] + sy);
				g.setColor(1, 1, 1, 1);
			}
		}
	}

	@Override
	public void clear() {
		if (!cleared) {
			if (anim != null) {
				anim.clear();
				cleared = true;
			}
		}
	}
}
