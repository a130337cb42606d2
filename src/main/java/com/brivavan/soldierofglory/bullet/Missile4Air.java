/*
 * Pooled air-attack missile that homes on one of several damage points of an enemy, accelerating
 * by 1.1 per tick. On arrival it hurts only that target, reports the damage point, spawns an
 * explosion and plays a sound. newObject reuses idle pool slots or doubles the array, and set
 * reinitialises the missile and runs three ticks ahead. With GRAPHICS_LEVEL 0, a smoke trail
 * follows the missile and the slot stays in use until the trail's particles die. paint narrows the
 * shadow and drops it lower as the remaining distance falls.
 */
package com.brivavan.soldierofglory.bullet;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.soldierofglory.Statics;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

import java.io.IOException;

public class Missile4Air extends BaseBullet {

	public float targetOffx, targetOffy;

	public BaseEnemy target;
	public CatParticleSystem particle;
	public Playerr ani;

	public int r;

	private static Missile4Air[] nodes = new Missile4Air[32];

	private static int currIndex;

	public static ParticleSystemDef def;

	private boolean inUse;

	/**
	 * Distance to the aim point at set; paint divides by it to get the share of the path covered.
	 */
	public float distance;
	/**
	 * Distance left, refreshed at the start of every logic tick.
	 */
	public float currDistance;

	/**
	 * Damage point index chosen at set; it selects the aim offsets and is reported back to the
	 * target on hit.
	 */
	private int hurtId;

	public Missile4Air(PMap map, int ani, int r, float x, float y, float lineSpeed, int power, BaseEnemy target) {
		this.map = map;
		this.ani = new Playerr(Sys.spriteRoot + ("Bullet00"), true, true);
		if (Statics.GRAPHICS_LEVEL == 0) {
			if (def == null) {
				def = new ParticleSystemDef();
				try {
					def.read(CatFileReader.read(Sys.particleRoot + "PSmoke.par").read());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			particle = def.createParticleSystem(false);
			particle.setDefaultSecondsElapsed(0.05f);
		}

		set(ani, r, x, y, lineSpeed, power, target);
	}

	public Missile4Air set(int ani, int r, float x, float y, float lineSpeed, int power, BaseEnemy target) {
		this.setInUse(true);
		this.dead = false;
		this.r = r;
		this.x = x;
		this.y = y;
		this.power = power;
		this.lineSpeed = lineSpeed;
		this.target = target;

		hurtId = Tool.getRandom(10);

		// getDamageOffx and getDamageOffy turn the index into an offset from the target's
		// position.
		targetOffx = this.target.getDamageOffx(hurtId);
		targetOffy = this.target.getDamageOffy(hurtId);

		tox = target.x + targetOffx;
		toy = target.y + targetOffy;
		distance = Tool.getDistanceF(x, y, target.x + targetOffx, target.y + targetOffy);

		this.ani.setAction(ani, -1);
		if (Statics.GRAPHICS_LEVEL == 0) {
			particle.setLifeCycle(Integer.MAX_VALUE);
			particle.setPosition(x, y);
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
		// At 1.1 per tick, a launch speed of 10 becomes about 13.3 after these three steps, so the
		// missile starts ahead of its launch point.
		for (int i = 0; i < 3; i++) {
			logic();
		}
		return this;
	}

	@Override
	public void paint(Graphics g, float cx, float cy) {
		// With distance 200 and 50 left, scale is 0.75, so the shadow is drawn at 0.625 width and
		// 75 units below the missile.
		float scale = (distance - currDistance) / distance;
		g.setColor(0, 0, 0, 0.8f);
		ani.setScale(0.5f + (1 - scale) * 0.5f, 1);
		ani.paint(g, x + cx, y + 100 * scale + cy);
		// Scale is reset so the missile itself draws at full size.
		ani.setScale(1, 1);
		g.setColor(1, 1, 1, 1);
		ani.paint(g, x + cx, y + cy);

	}

	@Override
	public void logic() {
		if (dead)
			return;
		lineSpeed *= 1.1f;
		currDistance = Tool.getDistanceF(x, y, target.x + targetOffx, target.y + targetOffy);

		// Within one step of the aim point, the missile snaps onto it and explodes.
		if (currDistance < lineSpeed) {
			x = target.x + targetOffx;
			y = target.y + targetOffy;
			execute();
		} else {
			float speed[] = calcSpeed(x, y, target.x + targetOffx, target.y + targetOffy, lineSpeed);
			x += speed[0];
			y += speed[1];
			getAngle();

			ani.setRotate(-angle);
			ani.playAction();
		}
		if (Statics.GRAPHICS_LEVEL == 0) particle.setPosition(x, y);

	}

	@Override
	public void clear() {
		this.inUse = false;
	}

	@Override
	public void execute() {
		dead = true;
		if (Statics.GRAPHICS_LEVEL == 0) {
			// Life cycle zero lets the trail fade out, and the die handler then frees the slot.
			particle.setLifeCycle(0);
		} else {
			this.setInUse(false);
		}

		// No splash: only the locked target is hurt.
		target.hurt(power, false);
		target.addDamagePt(hurtId);

		WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + ("Explo_vehicle"), 0, x, y, true));

		if (Global.enableSound) {
			Vector2 v2d = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			float dist = (v2d.x - x) * (v2d.x - x) + (v2d.y - y) * (v2d.y - y);
			SoundPlayer.play(Sys.soundRoot + "explo0.ogg", SoundPlayer.getVolume(dist));
		}
	}

	/**
	 * Same pool scheme as Missile: an empty slot gets a new instance, an idle one is reset by set,
	 * and a full array is doubled before the recursive call fills the first new slot.
	 */
	public static Missile4Air newObject(PMap map, int ani, int r, float x, float y, float lineSpeed, int power, BaseEnemy target) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Missile4Air(map, ani, r, x, y, lineSpeed, power, target);
				return nodes[i];
			} else {
				if (!nodes[i].isInUse()) {
					return nodes[i].set(ani, r, x, y, lineSpeed, power, target);
				}
				continue;
			}
		}
		// pool exhausted: double its size and retry
		int len = nodes.length * 2;

		System.out.println("AirMissile Pool Doble List: " + len);
		Missile4Air[] paths = new Missile4Air[len];
		for (int i = 0; i < nodes.length; i++) {
			paths[i] = nodes[i];
		}
		nodes = paths;
		return newObject(map, ani, r, x, y, lineSpeed, power, target);
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	public boolean isInUse() {
		return inUse;
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	/**
	 * Releases every animation and nulls every slot, so later calls build fresh instances.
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
