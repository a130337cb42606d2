/*
 * A plane that moves right by lineSpeed on each logic call and draws its shadow bomberHeight below
 * itself. Whenever x lands exactly on a multiple of 100, it drops a Bomb from the centre of frame
 * 0's first collision area. The bomb falls the same bomberHeight, so it lands on the shadow line,
 * and moves sideways at half the plane's speed. The plane dies once it is 200 past the map width.
 */
package com.brivavan.soldierofglory.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;

public class Bomber extends BaseBullet {

	public Playerr ani;
	public int aniNo;
	public CollisionArea dropArea;
	public int exploRadius;

	public Bomber(Playerr ani, PMap map, int action, float x, float y, float tox, float toy, int moveSpeed, int power, int exploRadius) {
		this.ani = ani;
		this.map = map;
		this.aniNo = action;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		lineSpeed = moveSpeed;
		this.power = power;
		this.exploRadius = exploRadius;
		// This area gives the drop point offset from the plane.
		dropArea = ani.getFrame(0).getCollisionArea(0);
	}

	public void paint(Graphics g, float offx, float offy) {
		g.setColor(0, 0, 0, .5F);
		ani.paint(g, x + offx, y + bomberHeight + offy);
		g.setColor(1, 1, 1, 1);
		ani.paint(g, x + offx, y + offy);
	}

	public void logic() {
		if (dead)
			return;
		x += lineSpeed;
		ani.playAction(aniNo, -1);

		// drop a bomb every 100 pixels travelled
		if (x % 100 == 0) {
			// The remainder must be exactly zero: starting at 0 with speed 5, a bomb drops every
			// 20 calls, but starting at 10 with speed 20, x never hits a multiple of 100.
			execute();
		}
		if (x > map.mapRealWidth + 200) {
			dead = true;
		}
	}

	public void execute() {
		WWIIDefenseMapManager.addExplo(
				Bomb.newObject(Sys.spriteRoot + "Bomb", map, 0, x + dropArea.centerX(), y + dropArea.centerY(), bomberHeight, lineSpeed / 2, exploRadius, power));
	}

	/**
	 * Used both as the shadow offset and as the bombs' fall height.
	 */
	public static final int bomberHeight = 150;

	/**
	 * Bombers are not pooled, so this frees the animation for good.
	 */
	public void clear() {
		ani.clear();
		ani = null;
	}

}
