/*
 * Draws a short yellow segment at a random spot on the line between two points for a few paint
 * calls, then marks itself dead; paint, not logic, counts down its life.
 */
package com.brivavan.soldierofglory.bullet;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public class BulletLine extends BaseBullet {

	public int r, remain = 2;

	public BulletLine(PMap map, float x, float y, float tox, float toy, int remain) {
		this.map = map;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		// Doubled because paint draws only on even counts. With remain 1 this gives 2, so the
		// segment shows on the first paint and the line dies after the second.
		this.remain = remain * 2;
	}

	@Override
	public void paint(Graphics g, float xx, float yy) {
		int pos = Tool.getRandom(8);
		int len = Tool.getRandom(10 - pos - 1) + 1;
		float aa = (tox - x) / 10f;
		float bb = (toy - y) / 10f;
		float tox1 = x + aa * pos;
		float toy1 = y + bb * pos;
		float tox2 = tox1 + aa * len;
		float toy2 = toy1 + bb * len;
		if (remain % 2 == 0) {
			g.setColor2D(0xffffff00);
			g.drawLine(tox1 + xx, toy1 + yy, tox2 + xx, toy2 + yy);
		}
		remain--;
		if (remain == 0) {
			dead = true;
		}
	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}
	}

	@Override
	public void execute() {
		dead = true;
	}

	@Override
	public void clear() {

	}
}
