/*
 * Pooled smoke grenade that follows a precomputed thrown arc to (tox, toy) over 14 ticks. After
 * landing, it sits there as a smoke cloud that hurts and slows matching enemies within radius r
 * every tick for smokeRemain ticks. set fills per-tick tables for x, arc y and shadow y, and logic
 * advances step through them. On landing, logic starts a particle system whose die handler frees
 * the pool slot, and execute ends the cloud after the countdown. Pool slots are reused only for
 * the same level.
 */
package com.brivavan.soldierofglory.bullet;

import com.brivavan.android.resource.CatFileReader;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

import java.io.IOException;

public class SmokeBomb extends BaseBullet {

	public Playerr ani;
	public CatParticleSystem particle;
	/**
	 * One definition per level, read once from PSmoke3_0 to PSmoke3_2, so level must be 0 to 2.
	 */
	public static ParticleSystemDef[] def;

	public int r;
	private float bulletPower;
	private int level;

	public float xLoc[];
	public float yLoc[];
	public float yShadowLoc[];
	/**
	 * Frames per throw; each table holds frames + 1 entries, indexed by step.
	 */
	public static int frames = 15;
	private int step;
	private boolean inUse;
	private static SmokeBomb nodes[] = new SmokeBomb[16];
	private static int currIndex;
	private int smokeRemain;

	/**
	 * Holds the speed argument; enemies in the cloud get a speed buff of 1 minus this value.
	 */
	private float effect;
	public SmokeBomb(int level, PMap map, float x, float y, float tox, float toy, int r, float speed, int angle, int smokeRemain, float bulletPower) {
		xLoc = new float[frames + 1];
		yLoc = new float[frames + 1];
		yShadowLoc = new float[frames + 1];
		this.map = map;
		this.ani = new Playerr(Sys.spriteRoot + ("Bullet00"), true, true);
		if (def == null) {
			def = new ParticleSystemDef[3];
			for (int i = 0; i < def.length; i++) {
				def[i] = new ParticleSystemDef();
				try {
					def[i].read(CatFileReader.read(Sys.particleRoot + "PSmoke3_" + i + ".par").read());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		particle = def[level].createParticleSystem(false);
		set(level, x, y, tox, toy, r, speed, angle, smokeRemain, bulletPower);
	}

	public SmokeBomb set(int level, float x, float y, float tox, float toy, int r, float speed, int angle, int smokeRemain, float bulletPower) {
		this.inUse = true;
		this.dead = false;
		this.step = 0;
		this.level = level;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.r = r;
		this.effect = speed;
		this.angle = angle;
		this.smokeRemain = smokeRemain;
		this.bulletPower = bulletPower;
		// Every table entry is an offset from the throw point (x, y), and paint adds that point
		// back.
		float xStep = (tox - x) / frames;
		for (int i = 0; i < xLoc.length; i++) {
			xLoc[i] = i * xStep;
		}
		ani.setAction(3, -1);
		// thrown arc: initial upward speed, gravity, tilted by the throw angle
		for (int i = 0; i < yLoc.length; i++) {
			// With angle 0, step 10 gives -30 + 10 = -20, i.e. 20 units above the shadow line;
			// 0.017453292 converts degrees to radians for tan.
			yLoc[i] = i * -3 + i * i * 0.2f / 2 - (float) Math.tan(angle * 0.017453292f) * xLoc[i];
		}
		// The shadow moves in a straight line from y toward toy.
		float yStep = (toy - y) / frames;
		for (int i = 0; i < yShadowLoc.length; i++) {
			yShadowLoc[i] = i * yStep;
		}

		return this;
	}

	@Override
	public void paint(Graphics g, float cx, float cy) {
		// Drawing stops once the bomb lands at step frames - 1, leaving only the cloud.
		if (step < frames - 1) {
			g.setColor(0, 0, 0, 0.8f);
			ani.paint(g, x + xLoc[step] + cx, y + yShadowLoc[step] + cy);
			g.setColor(1, 1, 1, 1);
			ani.paint(g, x + xLoc[step] + cx, y + yLoc[step] + cy);
		}
	}

	@Override
	public void logic() {
		if (dead)
			return;
		if (step < frames - 1) {
			step++;
			// On the landing tick the cloud appears at the target point, not at the last drawn
			// bomb position.
			if (step == frames - 1) {
				particle.setLifeCycle(Integer.MAX_VALUE);
				particle.setPosition(tox, toy);
				particle.onUpdate(0.1f);
				WWIIDefenseMapManager.addParticle(particle);
				particle.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {

					@Override
					public void handle() {
						WWIIDefenseMapManager.removeParticle(particle);
						setInUse(false);
					}
				});

			}
		} else {
			// Counts down each tick after landing; the damage pass still runs on the tick that
			// reaches zero.
			smokeRemain--;
			if (smokeRemain == 0) {
				execute();
			}
			Role r = map.roleList.start;
			while (r != null) {
				if (r instanceof BaseEnemy) {
					BaseEnemy ba = (BaseEnemy) r;
					// Squared distance is compared with the squared radius, so radius 50 covers
					// enemies within 2500 squared units.
					if (((tox - ba.x) * (tox - ba.x) + (toy - ba.y) * (toy - ba.y)) < this.r * this.r) {
						if (walkType == ba.bean.walkType || walkType == 2) {
							ba.hurt(bulletPower, false);
							// Applied every tick while an enemy stays inside; a speed argument of
							// 0.4 passes 0.6 here.
							ba.addBuffSpeed((1 - effect), 2);
						}
					}
				}
				r = r.next;
			}
		}

		ani.playAction();
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	public boolean isInUse() {
		return inUse;
	}

	@Override
	public void execute() {
		dead = true;
		// Life cycle 1 lets the particles run out, and the die handler then frees the slot, so
		// inUse stays true until the smoke fades.
		particle.setLifeCycle(1);
	}

	@Override
	public void clear() {
		this.inUse = false;
	}

	public static SmokeBomb newObject(int level, PMap map, float x, float y, float tox, float toy, int r, float speed, int angle, int smokeRemain, float bulletPower) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new SmokeBomb(level, map, x, y, tox, toy, r, speed, angle, smokeRemain, bulletPower);
				return nodes[i];
			} else {
				// A free slot of another level is skipped, since its particle system was built
				// from that level's definition.
				if (!nodes[i].inUse && nodes[i].level == level) {
					return nodes[i].set(level, x, y, tox, toy, r, speed, angle, smokeRemain, bulletPower);
				}
				continue;
			}
		}
		// pool exhausted: double its size and retry
		int len = nodes.length * 2;
		System.out.println("Smoke Pool Doble List: " + len);
		SmokeBomb[] paths = new SmokeBomb[len];
		for (int i = 0; i < nodes.length; i++) {
			paths[i] = nodes[i];
		}
		nodes = paths;
		return newObject(level, map, x, y, tox, toy, r, speed, angle, smokeRemain, bulletPower);
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	/**
	 * Releases every animation and nulls every slot, so later calls construct new bombs.
	 */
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
