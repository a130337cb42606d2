/*
 * Pools bullets that fly in a straight line from a start point to a target, then damage enemies
 * within a radius of the target and spawn an explosion. newObject hands out an instance: it builds
 * one in the first empty slot or reuses a slot whose inUse flag is false, and set reinitialises
 * it. logic moves the bullet each frame until it arrives and calls execute, which also frees the
 * slot. releasePool drops every animation and empties the shared array.
 */
package com.brivavan.soldierofglory.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

public class Bullet extends BaseBullet {

	public int radius;

	/**
	 * Shared pool. Slots fill from index 0, the array doubles when every slot is busy, and it
	 * never shrinks.
	 */
	private static Bullet[] nodes = new Bullet[32];
	private static int currIndex;

	public Playerr ani;

	private boolean inUse;

	public Bullet(PMap map, int type, int radius, float currX, float currY, float speed, int power, float toX,
			float toY) {
		this.map = map;
		this.ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
		set(type, radius, currX, currY, speed, power, toX, toY);
	}

	public Bullet set(int type, int radius, float currX, float currY, float speed, int power, float toX, float toY) {
		setInUse(true);
		this.dead = false;
		this.radius = radius;
		this.x = currX;
		this.y = currY;
		this.power = power;
		this.lineSpeed = speed;
		this.tox = toX;
		this.toy = toY;
		ani.setAction(type, -1);
		return this;
	}

	@Override
	public void paint(Graphics g, float xx, float yy) {
		ani.paint(g, x + xx, y + yy);
	}

	@Override
	public void logic() {
		if (this.dead)
			return;
		// The squared distance is truncated to int before the square root. Example: from (0,0)
		// toward (30,40) at speed 10 the distance is 50, so the bullet takes a step; at (27,36) it
		// is 5, below the speed, so the bullet snaps onto the target and explodes.
		float dis = (float) Tool.sqrt((int) ((x - tox) * (x - tox) + (y - toy) * (y - toy)));
		if (dis < lineSpeed) {
			x = tox;
			y = toy;
			this.execute();
		} else {
			float[] speed = calcSpeed(x, y, tox, toy, lineSpeed);
			x += speed[0];
			y += speed[1];

			getAngle();

			ani.setRotate(-this.angle);
			ani.playAction();
		}
	}

	@Override
	public void clear() {
		this.setInUse(false);
	}

	@Override
	public void execute() {
		this.dead = true;
		// Clearing the flag here lets newObject reuse this instance at once, before clear is
		// called.
		this.setInUse(false);
		for (Role r = map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseEnemy) {
				BaseEnemy e = (BaseEnemy) r;
				float dis = (tox - e.x) * (tox - e.x) + (toy - e.y) * (toy - e.y);
				if (dis < radius * radius) {
					// walk type 2 hits every enemy
					if (this.walkType == e.bean.walkType || this.walkType == 2) {
						e.hurt(power, false);
					}
				}
			}
		}
		WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, x, y, true));
		
		if(Global.enableSound){
			SoundPlayer.play(Sys.soundRoot + "explo0.ogg");
		}
	}

	public static Bullet newObject(PMap map, int type, int radius, float currX, float currY, float speed, int power,
			float toX, float toY) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Bullet(map, type, radius, currX, currY, speed, power, toX, toY);
				return nodes[i];
			}
			if (nodes[i].isInUse() == false) {
				return nodes[i].set(type, radius, currX, currY, speed, power, toX, toY);
			}
		}

		// pool is full: double its size and retry
		int t = nodes.length * 2;
		System.out.println("Bullet Pool Doble List: " + t);
		Bullet[] nds = new Bullet[t];
		for (int i = 0; i < nodes.length; i++) {
			nds[i] = nodes[i];
		}
		nodes = nds;
		return newObject(map, type, radius, currX, currY, speed, power, toX, toY);
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	public boolean isInUse() {
		return this.inUse;
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	public static void releasePool() {
		currIndex = 0;
		// Pooled bullets lose their animation; the array keeps its grown length.
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}
}
