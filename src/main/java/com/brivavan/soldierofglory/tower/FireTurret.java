/*
 * Flame tower that sprays fire at the enemy furthest along its path and burns every living enemy
 * near that enemy. It keeps six particle emitters in three pairs, and each pair sits on one nozzle
 * taken from animation collision areas 0, 1 and 2. The particle definitions are static, read once
 * and shared by all instances, while each instance builds its own systems from them. On each
 * update, extraMove moves the emitters onto their nozzles. Then it either aims their velocities at
 * the led target and applies damage, or stops their emission when nothing is in sight.
 */
package com.brivavan.soldierofglory.tower;

import com.brivavan.android.resource.CatFileReader;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.initializer.VelocityInitializer;
import com.brivavan.soldierofglory.Statics;
import com.brivavan.soldierofglory.WWIIDefenseCover;
import com.brivavan.soldierofglory.WWIIDefenseMapManager;
import com.brivavan.soldierofglory.enemy.BaseEnemy;

import java.io.IOException;
import java.util.ArrayList;

public class FireTurret extends BaseTurret {

    /**
     * Shared by every FireTurret and loaded lazily by the first constructor that builds particles.
     * def, def2 and def4 read PFire.par, def1 and def3 read PFire1.par, and def5 reads PFire2.par.
     */
    private static ParticleSystemDef def;
    /**
     * Each fire/speed pair holds this instance's system and the velocity initializer inside it
     * that extraMove re-aims every update.
     */
    private CatParticleSystem fire;
    private VelocityInitializer speed;

    private static ParticleSystemDef def1;
    private CatParticleSystem fire1;
    private VelocityInitializer speed1;

    private static ParticleSystemDef def2;
    private CatParticleSystem fire2;
    private VelocityInitializer speed2;

    private static ParticleSystemDef def3;
    private CatParticleSystem fire3;
    private VelocityInitializer speed3;

    private static ParticleSystemDef def4;
    private CatParticleSystem fire4;
    private VelocityInitializer speed4;

    private static ParticleSystemDef def5;
    private CatParticleSystem fire5;
    private VelocityInitializer speed5;

    /**
     * Extra splash radius from the RANGE_FIRE shop item. It is added in getHurtRange and leaves
     * the sight range untouched.
     */
    private int hurtRangeAdd;

    public FireTurret(int hashCode, Entity bean, PMap map) {
        this(hashCode, bean, map, false);
    }

    /**
     * With isMousePointer true, the constructor returns after the shop bonuses, so all six systems
     * and initializers stay null and setLevel(0) is not called.
     */
    public FireTurret(int hashCode, Entity bean, PMap map, boolean isMousePointer) {
        super(hashCode, bean, map);

        int levelCannon = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.POWER_FIRE];
        if (levelCannon > 0) {
            powerAdd = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.POWER_FIRE][levelCannon - 1];
        }

        levelCannon = WWIIDefenseCover.instance.shopItemsLevel[WWIIDefenseCover.RANGE_FIRE];
        if (levelCannon > 0) {
            hurtRangeAdd = WWIIDefenseCover.instance.shopItemData[WWIIDefenseCover.RANGE_FIRE][levelCannon - 1];
        }

        if (isMousePointer) {
            return;
        }

        if (def == null) {
            def = new ParticleSystemDef();
            try {
                def.read(CatFileReader.read(Sys.particleRoot + "PFire.par").read());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        fire = def.createParticleSystem(false);
        fire.setPosition(x + anim.getCurrFrame().getCollisionArea(0).centerX(), y + anim.getCurrFrame().getCollisionArea(0).centerY());
        // Only the first VelocityInitializer is kept. It is zeroed so the emitter stays still
        // until extraMove aims it.
        ArrayList<IParticleInitializer> tList = fire.getParticleInitializers();
        for (int i = 0; i < tList.size(); i++) {
            IParticleInitializer pi = tList.get(i);
            if (pi instanceof VelocityInitializer) {
                speed = (VelocityInitializer) pi;
                speed.setVelocity(0, 0, 0, 0);
                break;
            }
        }

        if (def1 == null) {
            def1 = new ParticleSystemDef();
            try {
                def1.read(CatFileReader.read(Sys.particleRoot + "PFire1.par").read());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        fire1 = def1.createParticleSystem(true);
        fire1.setPosition(x + anim.getCurrFrame().getCollisionArea(0).centerX(), y + anim.getCurrFrame().getCollisionArea(0).centerY());
        ArrayList<IParticleInitializer> tList1 = fire1.getParticleInitializers();
        for (int i = 0; i < tList1.size(); i++) {
            IParticleInitializer pi = tList1.get(i);
            if (pi instanceof VelocityInitializer) {
                speed1 = (VelocityInitializer) pi;
                speed1.setVelocity(0, 0, 0, 0);
                break;
            }
        }

        if (def2 == null) {
            def2 = new ParticleSystemDef();
            try {
                def2.read(CatFileReader.read(Sys.particleRoot + "PFire.par").read());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        fire2 = def2.createParticleSystem(false);
        fire2.setPosition(x + anim.getCurrFrame().getCollisionArea(0).centerX(), y + anim.getCurrFrame().getCollisionArea(0).centerY());
        ArrayList<IParticleInitializer> tList2 = fire2.getParticleInitializers();
        for (int i = 0; i < tList2.size(); i++) {
            IParticleInitializer pi = tList2.get(i);
            if (pi instanceof VelocityInitializer) {
                speed2 = (VelocityInitializer) pi;
                speed2.setVelocity(0, 0, 0, 0);
                break;
            }
        }

        if (def3 == null) {
            def3 = new ParticleSystemDef();
            try {
                def3.read(CatFileReader.read(Sys.particleRoot + "PFire1.par").read());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        fire3 = def3.createParticleSystem(true);
        fire3.setPosition(x + anim.getCurrFrame().getCollisionArea(0).centerX(), y + anim.getCurrFrame().getCollisionArea(0).centerY());
        ArrayList<IParticleInitializer> tList3 = fire3.getParticleInitializers();
        for (int i = 0; i < tList3.size(); i++) {
            IParticleInitializer pi = tList3.get(i);
            if (pi instanceof VelocityInitializer) {
                speed3 = (VelocityInitializer) pi;
                speed3.setVelocity(0, 0, 0, 0);
                break;
            }
        }

        if (def4 == null) {
            def4 = new ParticleSystemDef();
            try {
                def4.read(CatFileReader.read(Sys.particleRoot + "PFire.par").read());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        fire4 = def4.createParticleSystem(false);
        fire4.setPosition(x + anim.getCurrFrame().getCollisionArea(0).centerX(), y + anim.getCurrFrame().getCollisionArea(0).centerY());
        ArrayList<IParticleInitializer> tList4 = fire4.getParticleInitializers();
        for (int i = 0; i < tList4.size(); i++) {
            IParticleInitializer pi = tList4.get(i);
            if (pi instanceof VelocityInitializer) {
                speed4 = (VelocityInitializer) pi;
                speed4.setVelocity(0, 0, 0, 0);
                break;
            }
        }

        if (def5 == null) {
            def5 = new ParticleSystemDef();
            try {
                def5.read(CatFileReader.read(Sys.particleRoot + "PFire2.par").read());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        fire5 = def5.createParticleSystem(true);
        fire5.setPosition(x + anim.getCurrFrame().getCollisionArea(0).centerX(), y + anim.getCurrFrame().getCollisionArea(0).centerY());
        ArrayList<IParticleInitializer> tList5 = fire5.getParticleInitializers();
        for (int i = 0; i < tList5.size(); i++) {
            IParticleInitializer pi = tList5.get(i);
            if (pi instanceof VelocityInitializer) {
                speed5 = (VelocityInitializer) pi;
                speed5.setVelocity(0, 0, 0, 0);
                break;
            }
        }

        // Runs last, because setLevel hands the systems to the map manager and they must already
        // exist.
        setLevel(0);
    }

    /**
     * With GRAPHICS_LEVEL 0, one extra emitter pair is registered per level, up to all three pairs
     * at level 2. Otherwise only fire is registered, plus fire1 from level 2.
     */
    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        if (Statics.GRAPHICS_LEVEL == 0) {
            WWIIDefenseMapManager.addParticle(fire);
            WWIIDefenseMapManager.addParticle(fire1);
            if (level >= 1) {
                WWIIDefenseMapManager.addParticle(fire2);
                WWIIDefenseMapManager.addParticle(fire3);
            }
            if (level >= 2) {
                WWIIDefenseMapManager.addParticle(fire4);
                WWIIDefenseMapManager.addParticle(fire5);
            }
        } else {
            WWIIDefenseMapManager.addParticle(fire);
            if (level >= 2) {
                WWIIDefenseMapManager.addParticle(fire1);
            }
        }
    }

    /**
     * Removes all six systems whatever the level or graphics setting, so any that setLevel
     * registered are taken off the map.
     */
    @Override
    public void clear() {
        super.clear();
        WWIIDefenseMapManager.removeParticle(fire);
        WWIIDefenseMapManager.removeParticle(fire1);
        WWIIDefenseMapManager.removeParticle(fire2);
        WWIIDefenseMapManager.removeParticle(fire3);
        WWIIDefenseMapManager.removeParticle(fire4);
        WWIIDefenseMapManager.removeParticle(fire5);
    }

    @Override
    protected boolean extraMove(PMap map) {
        // 更新喷火口
        float fx = x + anim.getCurrFrame().getCollisionArea(0).centerX();
        float fy = y + anim.getCurrFrame().getCollisionArea(0).centerY();
        fire.setPosition(fx, fy);

        // fire1 shares nozzle 0 with fire. Pairs 2/3 and 4/5 use collision areas 1 and 2, and they
        // are moved only once the level has unlocked them.
        float fx1 = x + anim.getCurrFrame().getCollisionArea(0).centerX();
        float fy1 = y + anim.getCurrFrame().getCollisionArea(0).centerY();
        fire1.setPosition(fx1, fy1);

        if (level >= 1) {
            float fx2 = x + anim.getCurrFrame().getCollisionArea(1).centerX();
            float fy2 = y + anim.getCurrFrame().getCollisionArea(1).centerY();
            fire2.setPosition(fx2, fy2);

            float fx3 = x + anim.getCurrFrame().getCollisionArea(1).centerX();
            float fy3 = y + anim.getCurrFrame().getCollisionArea(1).centerY();
            fire3.setPosition(fx3, fy3);
        }

        if (level >= 2) {
            float fx4 = x + anim.getCurrFrame().getCollisionArea(2).centerX();
            float fy4 = y + anim.getCurrFrame().getCollisionArea(2).centerY();
            fire4.setPosition(fx4, fy4);

            float fx5 = x + anim.getCurrFrame().getCollisionArea(2).centerX();
            float fy5 = y + anim.getCurrFrame().getCollisionArea(2).centerY();
            fire5.setPosition(fx5, fy5);
        }

        if (inSight()) {// 有敌人在火炮范围内。
            // The animation action index is the current angle divided by angleStep, so the sprite
            // faces the target while it turns.
            anim.setAction(angle / angleStep, -1);
            if (rotate()) {// 炮管对准敌人
                int direct = ((BaseEnemy) target).getDirect();// 敌人的方向
                int fireExtra = 12;// 喷火的额外的时间

                // A target closer than eight of its own speed steps gets no lead. For example, at
                // speed 2 the lead would be 24 pixels, but it drops to 0 inside a distance of 16.
                if (target.getDistance(this) < target.getSpeed() * 8) {
                    fireExtra = 0;
                }

                float vx = 0;
                float vy = 0;
                if (direct == 2) {
                    vx = -((BaseEnemy) target).getSpeed() * fireExtra;
                } else if (direct == 3) {
                    vx = ((BaseEnemy) target).getSpeed() * fireExtra;
                } else if (direct == 1) {
                    vy = -((BaseEnemy) target).getSpeed() * fireExtra;
                } else if (direct == 0) {
                    vy = ((BaseEnemy) target).getSpeed() * fireExtra;
                }

                // Both pairs take the nozzle-0 to led-target offset. The x part is negated when
                // passed, and the y part is passed as is. Dividing by 0.4 makes the velocity
                // larger than dividing by 0.5: a 40-pixel offset becomes 100 for the first emitter
                // of each pair and 80 for the second.
                float dx = (fx - target.x - vx) / 0.4f;
                float dy = (target.y + vy - fy) / 0.4f;

                float dx1 = (fx - target.x - vx) / 0.5f;
                float dy1 = (target.y + vy - fy) / 0.5f;

                // A life cycle of Integer.MAX_VALUE keeps the emitters going while aimed, and the
                // else branch sets it to 0 to stop them.
                fire.setLifeCycle(Integer.MAX_VALUE);
                speed.setVelocity(-dx, -dx, dy, dy);

                fire1.setLifeCycle(Integer.MAX_VALUE);
                speed1.setVelocity(-dx1, -dx1, dy1, dy1);

                if (level >= 1) {
                    fire2.setLifeCycle(Integer.MAX_VALUE);
                    speed2.setVelocity(-dx, -dx, dy, dy);

                    fire3.setLifeCycle(Integer.MAX_VALUE);
                    speed3.setVelocity(-dx1, -dx1, dy1, dy1);
                }

                if (level >= 2) {
                    fire4.setLifeCycle(Integer.MAX_VALUE);
                    speed4.setVelocity(-dx, -dx, dy, dy);

                    fire5.setLifeCycle(Integer.MAX_VALUE);
                    speed5.setVelocity(-dx1, -dx1, dy1, dy1);
                }

                // One damage roll is shared by every enemy hit in this update, and damage repeats
                // on every update while the barrel stays on target.
                int att = Tool.getRandomIn(getMinAtt(level), getMaxAtt(level));
                // 遍历地图上的所有敌人，计算伤害
                Role role = map.roleList.start;
                while (role != null) {
                    if (role instanceof BaseEnemy) {
                        BaseEnemy e = (BaseEnemy) role;
                        if (e.hp > 0) {
                            // The splash is measured from the target rather than the turret, using
                            // the level's hurt range plus the shop bonus.
                            if (role.getDistance(target) < getHurtRange(level)) {
                                e.hurt(att, false);
                                e.setHurtColor(0x88FF0000, 10, false);
                            }
                        }
                    }
                    role = role.next;
                }
            }
        } else {
            fire.setLifeCycle(0);
            fire1.setLifeCycle(0);
            if (level >= 1) {
                fire2.setLifeCycle(0);
                fire3.setLifeCycle(0);
            }
            if (level >= 2) {
                fire4.setLifeCycle(0);
                fire5.setLifeCycle(0);
            }
        }

        return super.extraMove(map);
    }

    @Override
    public boolean inSight() {
        // Both are reset on every call, so target is null whenever no enemy qualifies.
        inSight.clear();
        target = null;

        Role role = map.roleList.start;
        while (role != null) {
            if (role instanceof BaseEnemy) {
                BaseEnemy e = (BaseEnemy) role;
                if (e.hp > 0) {
                    // An enemy counts only inside the ring strictly between the minimum and
                    // maximum sight for this level.
                    if (e.getDistance(this) < getMaxSight(level) && e.getDistance(this) > getMinSight(level)) {
                        if (e.bean.walkType == bean.bulletType || bean.bulletType == 2) {// 没有限制种类，或者是正常的炮塔
                            inSight.add(e);
                        }
                    }

                }
            }
            role = role.next;
        }
        // 按移动距离从大到小排序
        int index1 = 0;
        // Selection-style sort: each pass swaps any later enemy with a larger moveDistance into
        // slot i, so the list ends in descending order.
        for (int i = 0; i < inSight.size(); i = index1) {
            index1 = i + 1;
            for (int j = index1; j < inSight.size(); j++) {
                BaseEnemy e1 = inSight.get(i);
                BaseEnemy e2 = inSight.get(j);
                if (e1.moveDistance < e2.moveDistance) {
                    inSight.set(j, e1);
                    inSight.set(i, e2);
                }
            }

        }

        if (inSight.size() > 0) {
            // The first entry is the enemy with the largest moveDistance, and only it is tracked
            // and aimed at.
            target = inSight.get(0);
        }
        if (target != null) {
            getAngle();
            return true;
        }
        return false;
    }

    @Override
    public void getAngle() {
        int direct = ((BaseEnemy) target).getDirect();
        // Uses a fixed 12-step lead, matching extraMove's default fireExtra. It does not drop to 0
        // for close targets, unlike extraMove.
        int elapsedTime = 12;
        float vx = 0;
        float vy = 0;
        if (direct == 2) {
            vx = -((BaseEnemy) target).getSpeed() * elapsedTime;
        } else if (direct == 3) {
            vx = ((BaseEnemy) target).getSpeed() * elapsedTime;
        } else if (direct == 1) {
            vy = -((BaseEnemy) target).getSpeed() * elapsedTime;
        } else if (direct == 0) {
            vy = ((BaseEnemy) target).getSpeed() * elapsedTime;
        }
        float[] distance = calcSpeed(x, y, target.x + vx, target.y + vy, 10);
        float divx = distance[0];
        float divy = distance[1];
        // Straight below uses the same entry as straight above and is then flipped.
        if (divy / divx == Float.POSITIVE_INFINITY) divy = -divy;

        // Same tanTable scan and half-turn rule as the cannon, applied to the 12-step led point.
        for (int i = 0; i < tanTable.length; i++) {
            if (divy / divx < tanTable[i]) {
                degree = i;
                if (target.x + vx - x < 0 || target.x + vx == x && target.y + vy > y) {
                    degree += 180;
                }
                break;
            }
        }
    }

    /**
     * Per-level base radius plus the shop bonus. For example, bean.hurtRange[level] of 40 with a
     * bonus of 10 gives 50.
     */
    private int getHurtRange(int level) {
        int range = bean.hurtRange[level] + hurtRangeAdd;
        return range;
    }

    /**
     * Only delegates; the emitters move to the new nozzle positions on the next extraMove.
     */
    @Override
    public void setLocation(float x, float y) {
        super.setLocation(x, y);
    }

}
