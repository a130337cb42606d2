/*
 * Homing missiles kept in a static pool that grows as needed. newObject fills an empty slot or
 * reuses one whose inUse flag is off, and doubles the array when every slot is taken. set aims at
 * a random damage point on the target and stores the starting distance. Each logic call speeds the
 * missile up and steers it toward that point until it hits, and execute then applies damage, an
 * explosion and sound. At graphics level 0 a smoke trail follows the missile, and the slot is
 * freed only when that smoke dies.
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

public class AirMissile extends BaseBullet {
	/**
	 * Starts with 32 slots; newObject doubles it and releasePool empties it.
	 */
	private static AirMissile nodes[] = new AirMissile[32];
	private static int currIndex;
	public BaseEnemy target;
	public int r;
	public Playerr ani;
	public float distance, currDistance;
	private boolean inUse;
	public CatParticleSystem particle;
	public static ParticleSystemDef def;
	private int hurtId;
	public float targetOffx, targetOffy;

	public AirMissile(PMap map, int action, int r, float x, float y, float lineSpeed, int power, BaseEnemy target) {
		this.map = map;
		ani = new Playerr(Sys.spriteRoot + "Bullet_Air", true, true);
		if (Statics.GRAPHICS_LEVEL == 0) {
			// The smoke definition is static, so the file is read once and every missile's
			// particle system is built from it.
			if (def == null) {
				def = new ParticleSystemDef();
				try {
					def.read(CatFileReader.read(Sys.particleRoot + "PSmoke.par").read());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			particle = def.createParticleSystem(false);
			particle.setDefaultSecondsElapsed(.05F);
		}
		set(action, r, x, y, lineSpeed, power, target);
	}

	public AirMissile set(int action, int r, float x, float y, float lineSpeed, int power, BaseEnemy target) {
		setInUse(true);
		dead = false;
		this.r = r;
		this.x = x;
		this.y = y;
		this.power = power;
		this.lineSpeed = lineSpeed;
		this.target = target;
		// The random index picks the offset this missile aims at and is later passed to
		// addDamagePt as the point that was hit.
		hurtId = Tool.getRandom(10);
		targetOffx = target.getDamageOffx(hurtId);
		targetOffy = target.getDamageOffy(hurtId);
		tox = target.x + targetOffx;
		toy = target.y + targetOffy;
		// Starting distance, kept so paint can work out how much of the flight is done.
		distance = Tool.getDistanceF(x, y, target.x + targetOffx, target.y + targetOffy);
		ani.setAction(action, -1);
		if (Statics.GRAPHICS_LEVEL == 0) {
			// The trail keeps emitting until execute sets the life cycle to 0.
			particle.setLifeCycle(Integer.MAX_VALUE);
			particle.setPosition(x, y);
			particle.onUpdate(.1f);
			WWIIDefenseMapManager.addParticle(particle);
			// With particles on, this handler is what frees the pool slot, so a missile stays
			// reserved after impact until its smoke is gone.
			particle.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {
				public void handle() {
					WWIIDefenseMapManager.removeParticle(particle);
					setInUse(false);
				}
			});
		}
		// Three steps run before the first frame, and each one raises lineSpeed by 10%, so a
		// launch speed of 10 is already about 13.3.
		for (int i = 0; i < 3; i++) {
			logic();
		}
		return this;
	}

	public void paint(Graphics g, float offx, float offy) {
		// p goes from 0 at launch to 1 at impact; halfway through, the shadow is drawn 50 pixels
		// lower and at 0.75 horizontal scale.
		float p = (distance - currDistance) / distance;
		g.setColor(0, 0, 0, .8F);
		ani.setScale(.5f + (1 - p) * .5f, 1);
		ani.paint(g, x + offx, y + 100 * p + offy);
		ani.setScale(1, 1);
		g.setColor(1, 1, 1, 1);
		ani.paint(g, x + offx, y + offy);
	}

	public void logic() {
		if (dead)
			return;
		// Speed grows by 10% on every call, for example 4, 4.4, 4.84.
		lineSpeed = lineSpeed * 1.1F;
		// The target position is read again on each call, so the missile follows a moving target.
		currDistance = Tool.getDistanceF(x, y, target.x + targetOffx, target.y + targetOffy);
		// Snapping to the point when it is less than one step away stops the missile from
		// overshooting and swinging around the target.
		if (currDistance < lineSpeed) {
			x = target.x + targetOffx;
			y = target.y + targetOffy;
			execute();
		} else {
			float[] ns = calcSpeed(x, y, target.x + targetOffx, target.y + targetOffy, lineSpeed);
			x += ns[0];
			y += ns[1];
			getAngle();
			ani.setRotate(-this.angle + 270);
			ani.playAction();
		}
		if (Statics.GRAPHICS_LEVEL == 0) {
			particle.setPosition(x, y);
		}
	}

	public void clear() {
		inUse = false;
	}

	/**
	 * dead is set first so that any later logic call returns at once.
	 */
	public void execute() {
		dead = true;
		if (Statics.GRAPHICS_LEVEL == 0) {
			// The slot is not freed here; the die handler set up in set frees it once the smoke
			// fades.
			particle.setLifeCycle(0);
		} else {
			setInUse(false);
		}
		target.hurt(power, false);
		target.addDamagePt(hurtId);
		WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, x, y, true));
		if (Global.enableSound) {
			Vector2 v = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			// Squared distance between the world point and its HUD-converted point, used by
			// getVolume.
			float d = ((v.x - x) * (v.x - x) + (v.y - y) * (v.y - y));
			SoundPlayer.play(Sys.soundRoot + "explo0.ogg", SoundPlayer.getVolume(d));
		}
	}

	public static AirMissile newObject(PMap map, int action, int r, float x, float y, float lineSpeed, int power, BaseEnemy target) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new AirMissile(map, action, r, x, y, lineSpeed, power, target);
				return nodes[i];
			} else {
				if (!nodes[i].isInUse()) {
					return nodes[i].set(action, r, x, y, lineSpeed, power, target);
				}
			}
		}
		// The recursive call then finds the first null slot at the old length.
		int newSize = nodes.length * 2;
		System.out.println("AirMissile Pool Doble List: " + newSize);
		AirMissile[] grown = new AirMissile[newSize];
		for (int i = 0; i < nodes.length; i++) {
			grown[i] = nodes[i];
		}
		nodes = grown;
		return newObject(map, action, r, x, y, lineSpeed, power, target);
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
	 * Frees each animation and empties the slots; the array keeps any size it has grown to.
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
