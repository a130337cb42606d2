/*
 * Pooled homing projectile that flies toward a random point on an enemy, speeding up every tick,
 * and on arrival deals splash damage, spawns an explosion and plays a sound. newObject hands out
 * an instance from a static array pool, reusing any slot whose inUse flag is false. set
 * reinitialises the instance and advances it seven ticks at once. logic steers it each tick and
 * calls execute when the remaining distance drops under the current speed. With GRAPHICS_LEVEL 0 a
 * smoke trail follows the missile, and the slot stays in use until that trail's particles die;
 * otherwise execute frees the slot at once.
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
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.soldierofglory.Statics;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

import java.io.IOException;

public class Missile extends BaseBullet {

	/**
	 * Random aim offset from the target's position, fixed at set so the missile keeps aiming at
	 * the same spot on the target while it moves.
	 */
	public float targetOffx, targetOffy;

	public BaseEnemy target;
	public CatParticleSystem particle;
	public Playerr ani;

	public int missileHeight = 20;

	/**
	 * Splash radius squared; set squares its argument so execute can compare squared distances
	 * without a root.
	 */
	public int r2;

	private static Missile[] nodes = new Missile[32];

	private static int currIndex;

	/**
	 * Smoke trail definition, read from file once by the first instance built with GRAPHICS_LEVEL
	 * 0 and shared by all later ones.
	 */
	public static ParticleSystemDef def;

	private boolean inUse;

	/**
	 * The animation and, at GRAPHICS_LEVEL 0, the particle system are built only here and kept
	 * across reuses; set only reconfigures them.
	 */
	public Missile(PMap map, int ani, int r2, float x, float y, float lineSpeed, int power, BaseEnemy target) {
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

		set(ani, r2, x, y, lineSpeed, power, target);
	}

	public Missile set(int ani, int r2, float x, float y, float lineSpeed, int power, BaseEnemy target) {
		this.setInUse(true);
		this.dead = false;
		this.r2 = r2 * r2;
		this.x = x;
		this.y = y;
		this.power = power;
		this.lineSpeed = lineSpeed;
		this.target = target;
		try {
			// A failure here, such as a null target, lands in the catch, which marks the missile
			// dead and frees its slot.
			Rectangle r = target.anim.getCurrFrame().getRectangle();
			// Each offset is drawn from half the frame's size and shifted back by a quarter of it,
			// spreading hits around the target's position.
			this.targetOffx = Tool.getRandom((int) (r.width / 2.0f)) - r.width / 4.0f;
			this.targetOffy = Tool.getRandom((int) (r.height / 2.0f)) - r.height / 4.0f;
			// Plane targets are aimed 100 units higher on screen.
			if (target.isPlane()) {
				targetOffy -= 100;
			}
			// tox/toy fix the blast centre that execute uses for splash, while logic keeps chasing
			// the moving target.
			this.tox = target.x + targetOffx;
			this.toy = target.y + targetOffy;
			this.ani.setAction(ani, -1);
			if (Statics.GRAPHICS_LEVEL == 0) {
				particle.setLifeCycle(Integer.MAX_VALUE);
				particle.setPosition(x, y);
				particle.onUpdate(0.1f);
				WWIIDefenseMapManager.particles.add(particle);
				// The die handler removes the trail and frees the slot, so the pool entry stays
				// busy after the explosion until the smoke fades.
				particle.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {

					@Override
					public void handle() {
						WWIIDefenseMapManager.removeParticle(particle);
						setInUse(false);
					}
				});

			}
			// Each tick multiplies lineSpeed by 1.2, so a launch speed of 4 is about 14.3 after
			// these seven steps, and a close target may already be hit here.
			for (int i = 0; i < 7; i++) {
				logic();
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.dead = true;
			this.setInUse(false);
		}
		return this;
	}

	@Override
	public void paint(Graphics g, float cx, float cy) {
		g.setColor(0, 0, 0, 0.8f);
		ani.paint(g, x + cx, y + missileHeight + cy);
		g.setColor(1, 1, 1, 1);
		ani.paint(g, x + cx, y + cy);

	}

	@Override
	public void logic() {
		if (dead)
			return;
		lineSpeed *= 1.2f;

		// The distance is truncated to int before the root; when it is under this tick's step, the
		// missile snaps onto the aim point instead of overshooting.
		if (Tool.sqrt((int) ((x - (target.x + targetOffx)) * (x - (target.x + targetOffx)) + (y - (target.y + targetOffy)) * (y - (target.y + targetOffy)))) < lineSpeed) {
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
			// Life cycle zero lets the trail's particles run out, and their die handler then frees
			// the slot.
			particle.setLifeCycle(0);
		} else {
			this.setInUse(false);
		}
		Role r = map.roleList.start;
		while (r != null) {
			if (r instanceof BaseEnemy) {
				BaseEnemy ba = (BaseEnemy) r;
				// With radius 30, r2 is 900, so an enemy 25 units from the blast centre (625) is
				// hit.
				if (((tox - ba.x) * (tox - ba.x) + (toy - ba.y) * (toy - ba.y)) < r2) {
					// Splash hits only enemies of the missile's walkType, or all of them when
					// walkType is 2.
					if (walkType == ba.bean.walkType || walkType == 2)
						ba.hurt(power, false);
				}
			}
			r = r.next;
		}
		// The target is hurt here regardless of distance or walkType, so a target inside the blast
		// also takes the splash damage above.
		target.hurt(power, false);

		WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + ("Explo_vehicle"), 0, x, y, true));

		if (Global.enableSound) {
			Vector2 v2d = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			float dist = (v2d.x - x) * (v2d.x - x) + (v2d.y - y) * (v2d.y - y);
			SoundPlayer.play(Sys.soundRoot + "explo0.ogg", SoundPlayer.getVolume(dist));
		}
	}

	/**
	 * Returns either a new missile in the first empty slot or the first idle one reset by set. If
	 * every slot is busy, the array doubles (for example from 32 to 64) and the recursive call
	 * fills slot 32.
	 */
	public static Missile newObject(PMap map, int ani, int r2, float x, float y, float lineSpeed, int power, BaseEnemy target) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Missile(map, ani, r2, x, y, lineSpeed, power, target);
				return nodes[i];
			} else {
				if (!nodes[i].isInUse()) {
					return nodes[i].set(ani, r2, x, y, lineSpeed, power, target);
				}
				continue;
			}
		}
		// pool exhausted: double its size and retry
		int len = nodes.length * 2;

		System.out.println("Missile Pool Doble List: " + len);
		Missile[] paths = new Missile[len];
		for (int i = 0; i < nodes.length; i++) {
			paths[i] = nodes[i];
		}
		nodes = paths;
		return newObject(map, ani, r2, x, y, lineSpeed, power, target);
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
