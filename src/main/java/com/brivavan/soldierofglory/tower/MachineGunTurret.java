/*
 * Machine-gun tower that hurts its target directly rather than launching a projectile. The
 * constructor applies the bought power and range upgrades to powerAdd and rangeAdd. Each frame
 * extraMove checks the fire conditions, then rolls and applies damage, places a hit effect near a
 * random point on the enemy, plays a sound for the current level, and finally hands over to the
 * base extraMove.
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
import com.brivavan.soldierofglory.bullet.Explo;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

public class MachineGunTurret extends BaseTurret {

	public MachineGunTurret(int entityId, Entity entity, PMap map) {
		super(entityId, entity, map);
		// A shop level of 0 means the upgrade has not been bought; otherwise data[v - 1] is used,
		// so level 2 reads data[1].
		int v = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.POWER_MACHINEGUN];
		if (v > 0) {
			int[] data = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.POWER_MACHINEGUN];
			powerAdd = data[v - 1];
		}
		v = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.RANGE_MACHINEGUN];
		if (v > 0) {
			int[] data = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.RANGE_MACHINEGUN];
			rangeAdd = data[v-1];
		}
	}

	@Override
	protected boolean extraMove(PMap map) {
		// Because && stops at the first false, rotate() runs only when the turret can attack and
		// the target is in sight, and damage lands only on frames where all three hold.
		if (canAtt() && inSight() && rotate()) {// 攻击
			att();
			BaseEnemy e = (BaseEnemy) target;
			int power =  Tool.getRandomIn(getMinAtt(level), getMaxAtt(level));
			e.hurt(power, false);
			int modify = 0;
			// Enemies with enemyId 0 get a blood effect; every other enemy gets a bullet effect
			// with a directional variant.
			if (e.enemyId == 0) {
				int cutX = (int) e.rect.x + Tool.getRandom(e.width);
				// The right shift halves the sum: rect.x 10 plus a random 20 gives 30, which
				// becomes 15.
				cutX = cutX >> 1;
				int cutY = (int) e.rect.y + Tool.getRandom(e.height);
				cutY = cutY >> 1;
				

				Explo explo = Explo.newObject(Sys.spriteRoot + "Explo_blood", 0, e.x + cutX, e.y + cutY);
				WWIIDefenseMapManager.addExplo(explo);
			} else {
				float px = Math.abs(e.x - x);
				float py = Math.abs(e.y - y);
				// Variant a comes from the dominant axis and the side: 1 when the vertical gap is
				// larger and the enemy has the smaller y, 0 when the vertical gap is larger
				// otherwise, 2 when the enemy is left of the turret, and 3 when it is right or
				// level with it.
				int a = 3;
				if (e.x < x) {
					if (e.y < y) {
						if (px < py) {
							a = 1;
						} else {
							a = 2;
						}
					} else {
						if (px < py) {
							a = 0;
						} else {
							a = 2;
						}
					}
				} else {
					if (e.y < y) {
						if (px < py) {
							a = 1;
						}
					} else {
						if (px < py) {
							a = 0;
						}
					}
				}
				int cutX = (int) e.rect.x + Tool.getRandom(e.width);
				cutX = cutX >> 1;
				int cutY = (int) e.rect.y + Tool.getRandom(e.height);
				cutY = cutY >> 1;

				Explo explo = Explo.newObject(Sys.spriteRoot + "Explo_bullet", a, e.x + cutX, e.y + cutY
						-(e.isPlane()?100:modify));
				WWIIDefenseMapManager.addExplo(explo);

			}
			if (Global.enableSound) {
				Vector2 pos = StageApplicationAdapter.instance.convertPt2HUD(x, y);
				// dist is the squared gap between the turret and its HUD-converted point, and it
				// sets the volume.
				float dist = (pos.x - x) * (pos.x - x) + (pos.y - y) * (pos.y - y);
				if (level == 0) {
					SoundPlayer.play(Sys.soundRoot +"mgun0.ogg" , SoundPlayer.getVolume(dist));
				}else if (level == 1) {
					SoundPlayer.play(Sys.soundRoot +"mgun1.ogg" , SoundPlayer.getVolume(dist));
				}else {
					SoundPlayer.play(Sys.soundRoot +"mgun2.ogg" , SoundPlayer.getVolume(dist));
				}
			}

		}
		// The base extraMove runs every frame, whether or not the turret fired.
		return super.extraMove(map);
	}

}
