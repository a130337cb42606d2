/*
 * Falling bombs, kept in a static pool split by animation path. set records the start height and
 * the drop distance. logic adds gravity a to vy on each call, moves the bomb sideways by lineSpeed
 * and clamps it at startY+height. On the call after it lands, the bomb explodes, damages nearby
 * ground enemies and counts kills toward achievements. newObject reuses a free bomb only if it has
 * the same path, and otherwise doubles the pool.
 */
package com.brivavan.soldierofglory.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.soldierofglory.WWIIDefenseCover;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

public class Bomb extends BaseBullet {
	private static Bomb nodes[] = new Bomb[16];
	private static int currIndex;
	public float x, y, vy, a = .5F, startY;
	public float height;
	public float radius;
	private boolean inUsing;
	private int angleSet;
	public Playerr ani;

	public Bomb(String path, PMap map, int action, float x, float y, float height, float lineSpeed, float radius, int power) {
		ani = new Playerr(path, true, true);
		ani.setScale(.7F, .7F);
		set(action, map, x, y, height, lineSpeed, radius, power);
	}

	public Bomb set(int action, PMap map, float x, float y, float height, float lineSpeed, float radius, int power) {
		this.map = map;
		this.x = x;
		this.y = y;
		startY = y;
		this.height = height;
		this.lineSpeed = lineSpeed;
		this.radius = radius;
		this.power = power;
		vy = 0.0F;
		angleSet = 0;
		dead = false;
		inUsing = true;
		ani.setAction(action, 1);
		return this;
	}

	public void paint(Graphics g, float offx, float offy) {
		if (dead)
			return;
		g.setColor(0, 0, 0, .5F);
		ani.paint(g, x + offx, startY+height+offy);
		g.setColor(1, 1, 1, 1);
		ani.paint(g, x + offx, y + offy);
	}

	public void logic() {
		if (dead)
			return;
		// Exact equality works because y is clamped to this line below. With a=.5, y grows by
		// .25·n(n+1), so a drop of 150 lands on call 24 and explodes on call 25.
		if (y == startY + height) {
			dead = true;
			if (Global.enableSound)
				SoundPlayer.play(Sys.soundRoot + "bomb_explo.ogg");
			WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_cannon", 0, x, y));
			ScFuncLib.shock(6, 3);
			for (Role r = this.map.roleList.start; r != null; r = r.next) {
				if ((r instanceof BaseEnemy)) {
					BaseEnemy enemy = (BaseEnemy) r;
					// Squared distances are compared, so no square root is needed; only enemies
					// with walkType 0 are hit.
					if ((x - enemy.x) * (x - enemy.x) + (y - enemy.y) * (y - enemy.y) < radius * radius && enemy.bean.walkType == 0) {
						enemy.hurt(power, false);
						if (enemy.hp <= 0) {
							WWIIDefenseCover.instance.bomberKilled++;
							// The highest threshold is checked first, so each kill triggers at
							// most one achievement; at 1500 kills that is 21.
							if (WWIIDefenseCover.instance.bomberKilled >= 100000) {
								WWIIDefenseMapManager.instance.getAchieve(23);
							} else if (WWIIDefenseCover.instance.bomberKilled >= 10000) {
								WWIIDefenseMapManager.instance.getAchieve(22);
							} else if (WWIIDefenseCover.instance.bomberKilled >= 1000) {
								WWIIDefenseMapManager.instance.getAchieve(21);
							}
						}
					}
				}
			}
		}
		// This still runs on the explosion call, but the clamp keeps y on the landing line.
		vy += a;
		y += vy;
		x += lineSpeed;
		angleSet++;
		// The bomb spins one step further on each call.
		ani.setRotate(-angleSet);
		if (y > startY + height) {
			y = startY + height;
		}
		ani.playAction();
	}

	public void clear() {
		inUsing = false;
	}

	public static Bomb newObject(String path, PMap map, int action, float x, float y, float height, float lineSpeed, float radius, int power) {
		// Adding the extension makes the path match the one stored in the animation during the
		// reuse check.
		if (!path.endsWith(".bin"))
			path = path + ".bin";
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Bomb(path, map, action, x, y, height, lineSpeed, radius, power);
				return nodes[i];
			} else {
				if (nodes[i].inUsing)
					continue;
				// A free bomb with a different path is skipped, so the pool can grow even while
				// some bombs are idle.
				if (nodes[i].ani.ag.path.equals(path))
					return nodes[i].set(action, map, x, y, height, lineSpeed, radius, power);
			}
		}
		int newSize = nodes.length * 2;
		System.out.println("Bomb Pool Doble List: " + newSize);
		Bomb[] grown = new Bomb[newSize];
		for (int i = 0; i < nodes.length; i++) {
			grown[i] = nodes[i];
		}
		nodes = grown;
		return newObject(path, map, action, x, y, height, lineSpeed, radius, power);
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}
}
