/*
 * Cannon tower that fires a shell once per ready attack, aimed at the spot its target will reach
 * while the shell is in flight. The constructor adds the bought shop upgrades to the power and
 * range bonuses. On each update, extraMove fires only when the attack is ready, a target is in
 * sight and the barrel has turned onto it. Both getAngle and fireMissile lead the target the same
 * way: the delay is the maximum sight divided by the shell speed, and the lead is that delay times
 * the enemy's speed along its walking axis.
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
import com.brivavan.soldierofglory.bullet.CannonBullet;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

public class CannonTurret extends BaseTurret {

    /**
     * Used as the shell's speed and also as the divisor in the lead delay, so changing it changes
     * both the flight and the aim.
     */
    private int cannonBulletSpeed = 60;

    public CannonTurret(int hashCode, Entity bean, PMap map) {
        super(hashCode, bean, map);
        singleDelay = 5;

        // Shop levels start at 1, and 0 means not bought, so data is read at level - 1. For
        // example, level 2 reads shopItemData[POWER_CANNON][1]. With level 0 the bonus is not
        // touched.
        int levelCannon = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.POWER_CANNON];
        if (levelCannon > 0) {
            powerAdd = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.POWER_CANNON][levelCannon - 1];
        }

        levelCannon = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.RANGE_CANNON];
        if (levelCannon > 0) {
            rangeAdd = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.RANGE_CANNON][levelCannon - 1];
        }
    }

    @Override
    protected boolean extraMove(PMap map) {

        // att() runs before fireMissile(), and only after all three checks pass in this order.
        if (canAtt()) {
            if (inSight()) {
                if (rotate()) {// 朝向目标
                    att();
                    fireMissile();
                }
            }
        }
        return super.extraMove(map);
    }

    @Override
    public void getAngle() {
        // aim ahead of the target along its walking direction
        int direct = ((BaseEnemy) target).getDirect();
        // Integer division: a max sight of 180 gives a delay of 180 / 60 = 3, while any sight
        // under 60 gives 0 and so no lead.
        int delay = getMaxSight(level) / cannonBulletSpeed;
        float vx = 0;
        float vy = 0;
        // Direction codes map to axes as 2 = -x, 3 = +x, 1 = -y, 0 = +y, and any other code leaves
        // the lead at zero. Example: speed 2 with direct 3 and delay 3 gives vx = 6.
        if (direct == 2) {
            vx = -((BaseEnemy) target).getSpeed() * delay;
        } else if (direct == 3) {
            vx = ((BaseEnemy) target).getSpeed() * delay;
        } else if (direct == 1) {
            vy = -((BaseEnemy) target).getSpeed() * delay;
        } else if (direct == 0) {
            vy = ((BaseEnemy) target).getSpeed() * delay;
        }
        float[] distance = calcSpeed(x, y, target.x + vx, target.y + vy, 10);
        float divx = distance[0];
        float divy = distance[1];
        // Straight below uses the same entry as straight above and is then flipped.
        if (divy / divx == Float.POSITIVE_INFINITY) divy = -divy;

        // Takes the first tanTable entry larger than the slope as the angle index, so if no entry
        // is larger, degree keeps its old value.
        for (int i = 0; i < tanTable.length; i++) {
            if (divy / divx < tanTable[i]) {
                degree = i;
                // Turns to the opposite half when the aim point lies left of the turret, or lies
                // straight in line on x with a greater y.
                if (target.x + vx - x < 0 || target.x + vx == x && target.y + vy > y) {
                    degree += 180;
                }
                break;
            }
        }
    }

    private void fireMissile() {
        float fx = this.x + anim.getCurrFrame().getCollisionArea(0).centerX();
        float fy = this.y + anim.getCurrFrame().getCollisionArea(0).centerY();
        float vx = 0;
        float vy = 0;
        // Scatters the impact point by an offset shifted to centre on zero, so shells don't all
        // land on the same spot.
        float rx = Tool.getRandom(30) - 15;
        float ry = Tool.getRandom(30) - 15;
        int as = bean.hurtRange[level];// 伤害范围
        int direct = ((BaseEnemy) target).getDirect();
        int delay = getMaxSight(level) / cannonBulletSpeed;
        if (direct == 2) {
            vx = -((BaseEnemy) target).getSpeed() * delay;
        } else if (direct == 3) {
            vx = ((BaseEnemy) target).getSpeed() * delay;
        } else if (direct == 1) {
            vy = -((BaseEnemy) target).getSpeed() * delay;
        } else if (direct == 0) {
            vy = ((BaseEnemy) target).getSpeed() * delay;
        }
        float tx = target.x + vx;
        float ty = target.y + vy;
        tx += rx;
        ty += ry;
        Math.atan2(fy - ty, tx - fx);
        // Damage is rolled once per shell, between this level's minimum and maximum attack.
        int att = Tool.getRandomIn(getMinAtt(level), getMaxAtt(level));
        WWIIDefenseMapManager.addBullet(CannonBullet.newObject(map, level, bean.hurtRange[level], fx, fy, cannonBulletSpeed, att, tx, ty, angle));
        // The sound file is chosen by level, and levels above 2 play nothing.
        if (Global.enableSound) {
            Vector2 tmp = StageApplicationAdapter.instance.convertPt2HUD(x, y);
            float distanceSq = ((tmp.x - x) * (tmp.x - x) + (tmp.y - y) * (tmp.y - y));
            if (level == 0) {
                SoundPlayer.play(Sys.soundRoot + "cannon0.ogg", SoundPlayer.getVolume(distanceSq));
            } else if (level == 1) {
                SoundPlayer.play(Sys.soundRoot + "cannon1.ogg", SoundPlayer.getVolume(distanceSq));
            } else if (level == 2) {
                SoundPlayer.play(Sys.soundRoot + "cannon2.ogg", SoundPlayer.getVolume(distanceSq));
            }
        }
    }
}
