/*
 * Smoke launcher that fires slowing SmokeBomb projectiles, alternating between two launch points.
 * The constructor sets singleDelay to 5 and applies the range and slow-effect upgrades. getAngle
 * aims the turret at a point ahead of the target along its direction of travel. fireMissile
 * computes the same lead point and passes it, with the boosted slow effect from getSlowEff, to the
 * bomb.
 */
package com.brivavan.soldierofglory.tower;

import com.badlogic.gdx.math.MathUtils;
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
import com.brivavan.soldierofglory.bullet.SmokeBomb;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

public class SmokeTurret extends BaseTurret {
	private float effAdd;
	private boolean lastFirePos;

	public SmokeTurret(int entityId, Entity entity, PMap map) {
		super(entityId, entity, map);
		singleDelay = 5;
		int v = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.RANGE_SMOKE];
		if (v > 0) {
			int[] data = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.RANGE_SMOKE];
			rangeAdd = data[v - 1];
		}
		v = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.EFFECT_SMOKE];
		if (v > 0) {
			int[] data = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.EFFECT_SMOKE];
			// The upgrade value is a percentage: data 20 adds 0.2f to the base slow effect.
			effAdd = data[v - 1]*0.01f;
		}
	}

	@Override
	protected boolean extraMove(PMap map) {
		if (canAtt() && inSight() && rotate()) {// 攻击
			att();
			fireMissile();
		}
		return super.extraMove(map);
	}

	@Override
	public void getAngle() {
		// Direction 2 leads toward negative x, 3 toward positive x, 1 toward negative y and 0
		// toward positive y; any other value adds no lead. With speed 2 and direction 3, the aim
		// point moves 30 units along x.
		int dir = ((BaseEnemy) target).getDirect();
		float aimAddX = 0;
		float aimAddY = 0;
		if (dir == 2) {
			aimAddX = -15 * ((BaseEnemy) target).getSpeed() + 0;
		} else if (dir == 3) {
			aimAddX = 15 * ((BaseEnemy) target).getSpeed() + 0;
		} else if (dir == 1) {
			aimAddY = -15 * ((BaseEnemy) target).getSpeed() + 0;
		} else if (dir == 0) {
			aimAddY = 15 * ((BaseEnemy) target).getSpeed() + 0;
		}

		float[] v = calcSpeed(x, y, target.x + aimAddX, target.y + aimAddY, 10);
		// tmp is the slope of the aim vector; when v[0] is zero the division gives an infinity.
		float tmp = v[1] / v[0];
		// Straight below uses the same entry as straight above and is then flipped.
		if (tmp == Float.POSITIVE_INFINITY) tmp = Float.NEGATIVE_INFINITY;
		// degree becomes the first index whose tanTable entry is greater than the slope. If no
		// entry is greater, degree keeps its previous value. 180 is added when the aim point is
		// left of the turret, or directly in line with it at a greater y.
		for (int i = 0; i < tanTable.length; i++) {
			if (tmp < tanTable[i]) {
				degree = i;
				if (target.x + aimAddX - x < 0 || (target.x + aimAddX == x && target.y + aimAddY > y)) {
					degree += 180;
				}
				break;
			}
		}
	}

	private void fireMissile() {
		// The flag starts false, so the first shot uses collision area 0, the next uses area 1,
		// and they keep alternating.
		lastFirePos = !lastFirePos;
		float fireX = 0, fireY = 0;
		if (lastFirePos) {
			fireX = x + anim.getCurrFrame().getCollisionArea(0).centerX();
			fireY = y + anim.getCurrFrame().getCollisionArea(0).centerY();
		} else {
			fireX = x + anim.getCurrFrame().getCollisionArea(1).centerX();
			fireY = y + anim.getCurrFrame().getCollisionArea(1).centerY();
		}
		int rng = bean.hurtRange[level];
		// This repeats the lead from getAngle, so the bomb heads for the point the turret is aimed
		// at.
		int dir = ((BaseEnemy) target).getDirect();
		float aimAddX = 0;
		float aimAddY = 0;
		if (dir == 2) {
			aimAddX = -15 * ((BaseEnemy) target).getSpeed() + 0;
		} else if (dir == 3) {
			aimAddX = 15 * ((BaseEnemy) target).getSpeed() + 0;
		} else if (dir == 1) {
			aimAddY = -15 * ((BaseEnemy) target).getSpeed() + 0;
		} else if (dir == 0) {
			aimAddY = 15 * ((BaseEnemy) target).getSpeed() + 0;
		}
		float aimX = target.x + aimAddX;
		float aimY = target.y + aimAddY;
		// The y difference is reversed before atan2, and the result is cut to whole degrees.
		int angles = (int) (Math.atan2(fireY - aimY, aimX - fireX) * MathUtils.radiansToDegrees);
		int atk = Tool.getRandomIn(getMinAtt(level), getMaxAtt(level));
		SmokeBomb missile = SmokeBomb.newObject(level, map, fireX, fireY, aimX, aimY, rng, getSlowEff(level), angles, bean.slowSum[level], atk);
		WWIIDefenseMapManager.addSmoke(missile);

		if (Global.enableSound) {
			Vector2 pos = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			float dist = (pos.x - x) * (pos.x - x) + (pos.y - y) * (pos.y - y);
			SoundPlayer.play(Sys.soundRoot + "smoker.ogg", SoundPlayer.getVolume(dist));
		}

	}

	/**
	 * The upgrade adds to the per-level base value: 0.3 plus 0.2 gives 0.5.
	 */
	public float getSlowEff(int level) {
		return bean.slowEff[level] + effAdd;
	}

}
