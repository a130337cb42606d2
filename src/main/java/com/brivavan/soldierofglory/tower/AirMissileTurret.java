/*
 * Fires air missiles at an enemy target, with power and range bonuses set from purchased shop
 * upgrade levels when the turret is built. On each move step, the turret checks whether it can
 * attack, whether the target is in sight and whether rotation succeeds. Only when all three pass
 * does it record an attack and spawn a missile. Each missile leaves from one of two launch points,
 * alternating between them, and plays a level-specific sound.
 */
package com.brivavan.soldierofglory.tower;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.soldierofglory.WWIIDefenseCover;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;
import com.brivavan.soldierofglory.bullet.AirMissile;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

public class AirMissileTurret extends BaseTurret {

	private boolean lastFirePos;

	public AirMissileTurret(int id, Entity bind, PMap map) {
		super(id, bind, map);

		// Shop level 0 leaves the bonus untouched; level n reads entry n-1, so level 2 sets
		// powerAdd to shopItemData[POWER_AIRMISSILE][1].
		int power_air = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.POWER_AIRMISSILE];
		if (power_air > 0) {
			power_air = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.POWER_AIRMISSILE][power_air - 1];
			powerAdd = power_air;
		}

		int range_air = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.RANGE_AIRMISSILE];
		if (range_air > 0) {
			range_air = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.RANGE_AIRMISSILE][range_air - 1];
			rangeAdd = range_air;
		}
	}

	public void setLevel(int level) {
		super.setLevel(level);

		// Levels 0 and 1 share settings, and level 2 raises attSum to 2; any other level keeps
		// whatever the base class set.
		if (level == 0) {
			attSum = 1;
			singleDelay = 6;
		} else if (level == 1) {
			attSum = 1;
			singleDelay = 6;
		} else if (level == 2) {
			attSum = 2;
			singleDelay = 6;
		}
	}

	protected boolean extraMove(PMap map) {
		if (canAtt()) {
			if (inSight()) {
				// The checks short-circuit in order, so rotate is only called when attack and
				// sight checks pass.
				if (rotate()) {
					att();
					fireMissile();
				}
			}
		}
		return super.extraMove(map);
	}

	private void fireMissile() {
		// Damage is drawn between the level's minimum and maximum attack.
		int randomAtt = Tool.getRandomIn(getMinAtt(level), getMaxAtt(level));
		float mx, my;
		// alternate between the two launch points of the current frame
		lastFirePos = !lastFirePos;
		// The flag starts false, so the first shot uses collision area 0 and the next uses area 1.
		if (lastFirePos) {
			mx = x + anim.getCurrFrame().getCollisionArea(0).centerX();
			my = y + anim.getCurrFrame().getCollisionArea(0).centerY();
			WWIIDefenseMapManager.addBullet(AirMissile.newObject(map, level, bean.hurtRange[level], mx, my, 4, randomAtt, (BaseEnemy) target));
		} else {
			mx = x + anim.getCurrFrame().getCollisionArea(1).centerX();
			my = y + anim.getCurrFrame().getCollisionArea(1).centerY();
			WWIIDefenseMapManager.addBullet(AirMissile.newObject(map, level, bean.hurtRange[level], mx, my, 4, randomAtt, (BaseEnemy) target));
		}
		if (Global.enableSound) {
			Vector2 soundPoint = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			// This is the squared distance between the turret and its HUD-converted point, passed
			// to getVolume without a square root.
			float distance2 = (soundPoint.x - x) * (soundPoint.x - x) + (soundPoint.y - y) * (soundPoint.y - y);
			if (level == 0) {
				SoundPlayer.play(Sys.soundRoot + "airmissile0.ogg", SoundPlayer.getVolume(distance2));
			} else if (level == 1) {
				SoundPlayer.play(Sys.soundRoot + "airmissile1.ogg", SoundPlayer.getVolume(distance2));
			} else if (level == 2) {
				SoundPlayer.play(Sys.soundRoot + "airmissile2.ogg", SoundPlayer.getVolume(distance2));
			}
		}
	}

}
