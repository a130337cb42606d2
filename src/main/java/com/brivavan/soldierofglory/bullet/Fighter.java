/*
 * An aircraft that moves right across the map at a fixed speed and fires at intervals. Each shot
 * adds a tracer line and an impact explosion ahead of it and damages enemies near a fixed target
 * point. It dies once it is 200 pixels past the right edge of the map. The caller supplies the
 * animation, and clear releases it.
 */
package com.brivavan.soldierofglory.bullet;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

public class Fighter extends BaseBullet {

	public Playerr ani;
	public int aniNo;
	public CollisionArea dropArea;
	public int exploRadius;

	public Fighter(Playerr ani, PMap map, int aniNo, float startX, float startY, float tox, float toy, int speed,
			int power, int exploRadius) {
		this.ani = ani;
		this.map = map;
		this.aniNo = aniNo;
		this.x = startX;
		this.y = startY;
		this.tox = tox;
		this.toy = toy;
		this.lineSpeed = speed;
		this.power = power;
		this.exploRadius = exploRadius;
		// Muzzle offset: the first collision area of frame 0 of the chosen action, read once.
		this.dropArea = ani.getAction(aniNo).getFrame(0).getCollisionArea(0);
	}

	@Override
	public void paint(Graphics g, float xx, float yy) {
		ani.paint(g, x + xx, y + yy);
	}

	@Override
	public void logic() {
		if (dead)
			return;
		float prevX = x;
		x += this.lineSpeed;
		ani.playAction(aniNo, -1);
		// fire every 100 pixels of travel
		if (Math.floor(x / 100) != Math.floor(prevX / 100)) {
			this.execute();
		}
		if (x > map.mapRealWidth + 200) {
			dead = true;
		}
	}

	@Override
	public void execute() {

		// The tracer and the impact land 200 pixels ahead at half screen height, but damage is
		// measured around tox and toy.
		WWIIDefenseMapManager.addExplo(new BulletLine(map, this.x + dropArea.centerX(), this.y + dropArea.centerY(),
				this.x + 200 + dropArea.centerX(), Global.halfScrH, 1));

		WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Fighter_bullet", 0, this.x + 200
				+ dropArea.centerX(), Global.halfScrH));

		for (Role r = map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseEnemy) {
				BaseEnemy e = (BaseEnemy) r;
				float dis = (tox - e.x) * (tox - e.x) + (toy - e.y) * (toy - e.y);
				if (dis < exploRadius * exploRadius) {
					// walk type 2 hits every enemy
					if (this.walkType == e.bean.walkType || this.walkType == 2) {
						e.hurt(power, false);
					}
				}
			}
		}

	}

	@Override
	public void clear() {
		ani.clear();
		ani = null;
	}

}
