/*
 * Collectable gold drop on the map that can be collected for 150 ticks. Once collected by touch or
 * automatically, it spawns a PickableHUD that carries its gold sum toward a HUD point, and the
 * picked flag marks the drop as done.
 */
package com.brivavan.soldierofglory.bullet;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;

public class Pickable extends BaseBullet {

	public Playerr ani;

	public int goldSum;
	public int aniNo;
	public float x, y;
	/**
	 * Ticks left before logic marks the drop picked without spawning any HUD item.
	 */
	public int pickRemain = 150;
	public boolean picked;

	public Pickable(String path, int ani, float x, float y, int goldSum) {
		this.ani = new Playerr(path);
		set(ani, x, y, goldSum);
	}

	public Pickable set(int ani, float x, float y, int goldSum) {
		this.aniNo = ani;
		this.x = x;
		this.y = y;
		this.goldSum = goldSum;
		this.ani.setAction(ani, -1);
		return this;
	}

	@Override
	public void paint(Graphics g, float cx, float cy) {
		ani.paint(g, x + cx, y + cy);
	}

	public void pick(float cx, float cy, float ox, float oy) {
		// A touch within 60 units collects the drop once; picked then blocks a second HUD item.
		if (!picked && Tool.getDistance(cx, cy, x, y) < 60) {
			picked = true;
			WWIIDefenseMapManager.pickableHUD.add(new PickableHUD(this.ani.ag.path, aniNo, ox, oy, 0, 0, goldSum));
		}
	}

	public void autoPick(float ox, float oy) {
		picked = true;
		// The HUD item flies to (24, 12) here, rather than to the (0, 0) used by a touch pick.
		WWIIDefenseMapManager.pickableHUD.add(new PickableHUD(this.ani.ag.path, aniNo, ox, oy, 24, 12, goldSum));
	}

	@Override
	public void logic() {
		ani.playAction();
		if (pickRemain > 0)
			pickRemain--;
		else {
			picked = true;
		}
	}

	@Override
	public void clear() {
	}

}
