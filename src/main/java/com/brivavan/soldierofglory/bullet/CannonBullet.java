/*
 * Pooled artillery shell that flies straight toward a target and is drawn over a dark shadow
 * offset by a level-dependent height. On arrival it damages enemies within a radius of the target,
 * spawns a cannon explosion and plays a level-specific sound scaled by distance. newObject reuses
 * a slot whose inUse flag is false or builds a new one, and set resets all state. execute marks
 * the shell dead but leaves inUse set, so the slot stays reserved until clear is called.
 */
package com.brivavan.soldierofglory.bullet;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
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

public class CannonBullet extends BaseBullet {

	/**
	 * Squared blast radius, computed in set so execute can compare it directly with squared
	 * distances.
	 */
	public int radiusSq;

	private static CannonBullet[] nodes = new CannonBullet[8];
	private static int currIndex;

	public Playerr ani;

	private boolean inUse;

	/**
	 * Shadow offset. set changes it only for levels 0 to 2, so any other level keeps the value
	 * from the previous use of this pooled instance.
	 */
	public int cannonHeight = 30;
	public int level;

	public CannonBullet(PMap map, int level, int radius, float currX, float currY, float speed, int power, float toX,
			float toY, int angle) {
		this.map = map;
		this.ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
		set(level, radius, currX, currY, speed, power, toX, toY, angle);
	}

	public CannonBullet set(int level, int radius, float currX, float currY, float speed, int power, float toX,
			float toY, int angle) {
		setInUse(true);
		this.dead = false;
		this.level = level;
		this.radiusSq = radius * radius;
		this.x = currX;
		this.y = currY;
		this.power = power;
		this.lineSpeed = speed;
		this.tox = toX;
		this.toy = toY;
		this.angle = angle;
		if (level == 0) {
			cannonHeight = 30;
		} else if (level == 1) {
			cannonHeight = 40;
		} else if (level == 2) {
			cannonHeight = 50;
		}
		// Action 4 and the rotation are fixed here; logic moves the shell but does not rotate it
		// again.
		ani.setAction(4, -1);
		ani.setRotate(-angle);
		return this;
	}

	@Override
	public void paint(Graphics g, float xx, float yy) {
		// shadow below the shell, offset by its height
		g.setColor(0, 0, 0, 0.8f);
		ani.paint(g, x + xx, y + cannonHeight + yy);
		g.setColor(1, 1, 1, 1f);
		ani.paint(g, x + xx, y + yy);
	}

	@Override
	public void logic() {
		if (this.dead)
			return;
		float dis = (float) Tool.sqrt((int) ((x - tox) * (x - tox) + (y - toy) * (y - toy)));
		if (dis < lineSpeed) {
			x = tox;
			y = toy;
			this.execute();
		} else {
			float[] speed = calcSpeed(x, y, tox, toy, lineSpeed);
			x += speed[0];
			y += speed[1];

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
		for (Role r = map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseEnemy) {
				BaseEnemy e = (BaseEnemy) r;
				float dis = (tox - e.x) * (tox - e.x) + (toy - e.y) * (toy - e.y);
				if (dis < radiusSq) {
					// walk type 2 hits every enemy
					if (this.walkType == e.bean.walkType || this.walkType == 2) {
						e.hurt(power, false);
					}
				}
			}
		}

		WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_cannon", 0, x, y));
		
		if(Global.enableSound){
			// The squared distance between the impact point and its HUD-space conversion sets the
			// volume. Levels other than 0 to 2 play no sound.
			Vector2 v = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			float dis = (v.x - x) * (v.x - x) + (v.y - y) * (v.y - y);
			if (level == 0) {
				if(Global.enableSound){
					SoundPlayer.play(Sys.soundRoot + "cannon_explo0.ogg", SoundPlayer.getVolume(dis));
				}
			} else if (level == 1) {
				if(Global.enableSound){
					SoundPlayer.play(Sys.soundRoot + "cannon_explo1.ogg", SoundPlayer.getVolume(dis));
				}
			} else if (level == 2) {
				if(Global.enableSound){
					SoundPlayer.play(Sys.soundRoot + "cannon_explo2.ogg", SoundPlayer.getVolume(dis));
				}
			}
		}
	}

	public static CannonBullet newObject(PMap map, int level, int radius, float currX, float currY, float speed,
			int power, float toX, float toY, int angle) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new CannonBullet(map, level, radius, currX, currY, speed, power, toX, toY, angle);
				return nodes[i];
			}
			if (nodes[i].isInUse() == false) {
				return nodes[i].set(level, radius, currX, currY, speed, power, toX, toY, angle);
			}
		}

		// pool is full: double its size and retry
		int t = nodes.length * 2;
		System.out.println("CannonBullet Pool Doble List: " + t);
		CannonBullet[] nds = new CannonBullet[t];
		for (int i = 0; i < nodes.length; i++) {
			nds[i] = nodes[i];
		}
		nodes = nds;
		return newObject(map, level, radius, currX, currY, speed, power, toX, toY, angle);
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
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}
}
