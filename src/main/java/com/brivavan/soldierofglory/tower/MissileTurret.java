/*
 * Missile tower that launches homing projectiles and chooses the projectile type from the target.
 * The constructor applies the bought power and range upgrades. setLevel changes the firing
 * parameters at level 2. Once extraMove passes the fire conditions, fireMissile creates a
 * Missile4Air for planes or a Missile for other enemies. Each starts from the centre of collision
 * area 0 of the current frame and is queued with the map manager.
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
import com.brivavan.soldierofglory.bullet.Missile;
import com.brivavan.soldierofglory.bullet.Missile4Air;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

public class MissileTurret extends BaseTurret {

	public MissileTurret(int entityId, Entity entity, PMap map) {
		super(entityId, entity, map);
		

		// A shop level of 0 means not bought; otherwise entry v - 1 of the upgrade data is used.
		int v = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.POWER_MISSILE];
		if (v > 0) {
			int[] data = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.POWER_MISSILE];
			powerAdd = data[v - 1];
		}
		v = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.RANGE_MISSILE];
		if (v > 0) {
			int[] data = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.RANGE_MISSILE];
			rangeAdd = data[v - 1];
		}
	
	}
	
	@Override
	public void setLevel(int v){
		super.setLevel(v);
		// These values are assigned after super.setLevel, so they are the ones left in place at
		// level 2.
		if (v == 2) {
			attSum = 2;
			singleDelay = 8;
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

	private void fireMissile() {
		// 添加子弹
		int power = Tool.getRandomIn(getMinAtt(level), getMaxAtt(level));
		BaseEnemy e = (BaseEnemy) target;
		// A target without an animation gets no projectile and no sound, but att() has already run
		// in extraMove by this point.
		if (target.anim == null) {
			return;
		}
		if (level == 2) {
			// At level 2 the launch point moves by Tool.getRandom(10) minus 5 on each axis, so a
			// draw of 7 shifts it by 2 units.
			float fireX = x + anim.getCurrFrame().getCollisionArea(0).centerX() + Tool.getRandom(10) - 5;
			float fireY = y + anim.getCurrFrame().getCollisionArea(0).centerY() + Tool.getRandom(10) - 5;
			if(e.isPlane()){
				// Both projectile kinds get the same arguments: level, the hurt range for that
				// level, the launch point, 1.5f, the rolled power and the target.
				Missile4Air missile = Missile4Air.newObject(map, level, bean.hurtRange[level], fireX, fireY, 1.5f, power, e);
				WWIIDefenseMapManager.addBullet(missile);
			}else{
				Missile missile = Missile.newObject(map, level, bean.hurtRange[level], fireX, fireY, 1.5f, power, e);
				WWIIDefenseMapManager.addBullet(missile);
			}
			

		} else {
			float fireX = x + anim.getCurrFrame().getCollisionArea(0).centerX();
			float fireY = y + anim.getCurrFrame().getCollisionArea(0).centerY();
			if(e.isPlane()){
				Missile4Air missile = Missile4Air.newObject(map, level, bean.hurtRange[level], fireX, fireY, 1.5f, power, e);
				WWIIDefenseMapManager.addBullet(missile);
			}else{
				Missile missile = Missile.newObject(map, level, bean.hurtRange[level], fireX, fireY, 1.5f, power, e);
				WWIIDefenseMapManager.addBullet(missile);
			}
		}

		if (Global.enableSound) {
			Vector2 pos = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			float dist = (pos.x - x) * (pos.x - x) + (pos.y - y) * (pos.y - y);
			// Only levels 0, 1 and 2 have a sound; any other level fires silently.
			if (level == 0) {
				SoundPlayer.play(Sys.soundRoot +"missile0.ogg" , SoundPlayer.getVolume(dist));
			}else if (level == 1) {
				SoundPlayer.play(Sys.soundRoot +"missile1.ogg" , SoundPlayer.getVolume(dist));
			}else if (level == 2) {
				SoundPlayer.play(Sys.soundRoot +"missile2.ogg" , SoundPlayer.getVolume(dist));
			}
		}
	}

}
