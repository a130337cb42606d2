/*
 * Gold icon that flies toward a fixed HUD point at 48 units per tick. On arrival it adds its gold
 * to the manager's pending money amount and marks itself dead.
 */
package com.brivavan.soldierofglory.bullet;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;

public class PickableHUD extends BaseBullet {

	public Playerr ani;

	public int goldSum;
	public int aniNo;
	public float x, y;

	public PickableHUD(String path, int ani, float x, float y, float tox, float toy, int goldSum) {
		this.ani = new Playerr(path);
		set(ani, x, y, tox, toy, goldSum);
	}

	public PickableHUD set(int ani, float x, float y, float tox, float toy, int goldSum) {
		this.aniNo = ani;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.goldSum = goldSum;
		lineSpeed = 48;
		this.ani.setAction(ani, -1);
		return this;
	}

	@Override
	public void paint(Graphics g, float cx, float cy) {
		ani.paint(g, x + cx, y + cy);
	}

	@Override
	public void logic() {
		ani.playAction();

		// Closer than one step, the icon snaps to the destination and pays out; otherwise it moves
		// one step along the straight line.
		if (Tool.sqrt((int) ((x - tox) * (x - tox) + (y - toy) * (y - toy))) < lineSpeed) {
			x = tox;
			y = toy;
			execute();
		} else {
			float speed[] = calcSpeed(x, y, tox, toy, lineSpeed);
			x += speed[0];
			y += speed[1];
		}
	}

	@Override
	public void execute() {
		// A coin landing while the last one is still shown adds to it.
		WWIIDefenseMapManager.instance.addMoney = (WWIIDefenseMapManager.instance.addMoneyLmt > 0 ? WWIIDefenseMapManager.instance.addMoney : 0) + goldSum;
		// The timer restarts at 30 on every landing: a pending 10 with the timer at 5 plus a gold
		// sum of 20 gives 30, while a timer at 0 gives just 20.
		WWIIDefenseMapManager.instance.addMoneyLmt = 30;
		dead = true;
	}

	@Override
	public void clear() {
	}

}
