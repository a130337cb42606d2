/*
 * Drives enemy waves for one level. request expands the level's wave table into parallel per-enemy
 * arrays. logic, called once per tick, spawns enemies when their delay matches a running step
 * counter, collects kills and leaks, and moves to the next wave or finishes the level. getSum
 * builds the next-wave preview for the map manager, and testPath and requestNewPath keep ground
 * enemies routable. All of it shares the manager mm, the current LevelBean and the counters start,
 * freshStep, counter and alive; request must run before logic, and save and load handle the
 * counters in the same order.
 */
package com.brivavan.soldierofglory;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.soldierofglory.bullet.Explo;
import com.brivavan.soldierofglory.bullet.Pickable;
import com.brivavan.soldierofglory.def.Enemys;
import com.brivavan.soldierofglory.def.Level;
import com.brivavan.soldierofglory.def.LevelData;
import com.brivavan.soldierofglory.def.LevelWaveBean;
import com.brivavan.soldierofglory.enemy.BaseEnemy;
import com.brivavan.soldierofglory.enemy.TestPathEnemy;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 敌人生成器
 */
public class EnemyHandler {
    /**
     * 关卡
     */
    private int level;
    /**
     * Stored from the constructor; the wave logic itself branches on mm.mode, where 2 selects the
     * mode in which waves past the table repeat with growing HP.
     */
    private int mode;
    /**
     * Zero-based index of the current wave as requested, before any folding in mode 2; every
     * spawned enemy is stamped with it.
     */
    public int wave;
    /**
     * Parallel arrays indexed by spawn slot, each of length total and rebuilt by request: enemy
     * id, spawn tick, entrance index, extra money dropped and HP before the difficulty factor. A
     * delays entry becomes -1 once its slot has spawned.
     */
    public int[] ids;
    public int[] delays;
    public int[] entrance;
    public int[] money;
    public float[] hp;
    /**
     * Number of spawn slots in the current wave, the sum of sum over the matching table rows.
     */
    public int total;

    /**
     * Ticks counted after a wave is cleared; at 0 the next-wave preview is built, and at
     * counterLimit the next wave is requested.
     */
    private int counter = 0;//计数器,用来显示下一波敌人的信息
    /**
     * 45 ticks of pause between clearing one wave and loading the next.
     */
    private int counterLimit = 3 * 15;
    /**
     * 210 ticks waited after each request before spawning starts; the start sound plays when start
     * reaches this value.
     */
    private int startDelay = 7*30;

    /**
     * Preview data filled by getSum: reportWave is the zero-based wave previewed, before folding;
     * reportMoney and both type flags are reset to 0 and false there.
     */
    public int reportWave;
    public int reportMoney;
    public boolean nextTypeWalk;
    public boolean nextTypeFly;
    /**
     * One LevelWaveBean per distinct enemyId and entrance pair in the previewed wave, handed to
     * mm.prepare.
     */
    private Vector<LevelWaveBean> nextEnemiesInfo = new Vector<LevelWaveBean>();

    public WWIIDefenseMapManager mm;
    /**
     * Enemies of the current wave not yet killed or leaked; starts at total, and reaching 0 or
     * less ends the wave.
     */
    private int alive;
    /**
     * Ticks since the start delay elapsed, counted from 1 and compared against delays.
     */
    private int freshStep;
    /**
     * Ticks since the last request; stops at one above startDelay once spawning has begun.
     */
    private int start;

    /**
     * Layout of the current level: spawn tiles in bornX/bornY and target tiles in targetX/targetY,
     * indexed by entrance, plus the wave count.
     */
    private Level.LevelBean bean;

    /**
     * Only stores its inputs; request or firstRequest must run before logic, which reads the
     * arrays and bean.
     */
    public EnemyHandler(WWIIDefenseMapManager mm, int level, int mode) {
        this.mm = mm;
        this.level = level;
        this.mode = mode;
        wave = 0;//设第一波为0
        this.start = 0;

        init();
    }

    /**
     * Builds the preview of wave 0 for the manager, then loads wave 0 itself.
     */
    public void firstRequest() {
        getSum(level, wave);

        request(level, wave);
    }

    /**
     * Sets this.wave, resets the start delay, expands each matching table row into sum spawn slots
     * and resets alive to the new total.
     */
    public void request(int level, int wave) {
        this.wave = wave;

        // Receives the wave number before folding.
        mm.checkWaveAward(wave);

        bean = Level.datas[level];//获取该关卡数据

        this.start = 0;

        float hpPercent = 1;
        // In mode 2 waves beyond the table fold back by half the wave count and get tougher each
        // time, e.g. with 10 waves wave 17 becomes 12, then 7, multiplying hpPercent by
        // unlimitAddPercent twice.
        if (mm.mode == 2) {
            //模拟第wave+1波敌人的出现
            while (wave >= bean.waves) {
                wave -= bean.waves / 2;
                //增加血量
                hpPercent *= LevelData.unlimitAddPercent[mm.diff];
            }
        }

        //将该波次的敌人收集起来,生成初始化数据
        Vector<LevelWaveBean> enemies = new Vector<LevelWaveBean>();
        // The early break below stops at the first row of a later wave, so the rows must be sorted
        // by wave ascending.
        LevelWaveBean[] waveBeans = LevelData.levels[level];
        // Local count shadowing the field; the field is assigned once the arrays are filled.
        int total = 0;
        for (int i = 0; i < waveBeans.length; i++) {
            LevelWaveBean b = waveBeans[i];
            if (b.wave == wave) {
                enemies.add(b);
                total += b.sum;
            } else if (b.wave > wave) {
                break;
            }
        }
        System.out.println("request wave " + (wave + 1) + " with " + total);
        this.ids = new int[total];
        this.delays = new int[total];
        this.entrance = new int[total];
        this.money = new int[total];
        this.hp = new float[total];
        int index = 0;
        for (int i = 0; i < enemies.size(); i++) {
            LevelWaveBean b = enemies.get(i);
            for (int j = 0; j < b.sum; j++) {
                ids[index] = b.enemyId;
                // Spawn tick of the j-th enemy of a row; the +1 lets a row delay of 0 match
                // freshStep's first value of 1. E.g. delay 30, divide 15 and sum 3 give ticks 31,
                // 46 and 61.
                delays[index] = b.delay + b.divide * j + 1;
                entrance[index] = b.entrance;
                money[index] = b.money;
                // Row factor times fold factor times base HP randomised within plus or minus
                // offsethp, times diffFlyHpPercent for walkType 1. E.g. base 100 drawn as 105, row
                // factor 1.2 and no folding give 126.
                hp[index] = b.hpPercent * hpPercent
                        * (Enemys.datas[b.enemyId].hp +
                        Tool.getRandomIn(-Enemys.datas[b.enemyId].offsethp, Enemys.datas[b.enemyId].offsethp))
                        * (Enemys.datas[b.enemyId].walkType == 1 ? LevelData.diffFlyHpPercent[mm.diff] : 1);

                index++;
            }
        }
        this.total = total;
        alive = total;

        System.out.println("wave " + (wave + 1) + " total " + this.total);

        // Tested against the folded wave number; wave 0 never saves a template.
        if (wave >= 1) {
            //保存模板
            mm.saveTemplate();
        }
    }

    /**
     * Called once per tick: waits out the start delay, spawns every slot whose delay equals
     * freshStep, scans the role list for kills and leaks, pays out kills, and once alive reaches
     * zero counts down to the next wave or finishes the level.
     */
    public void logic() {
        // Until start reaches startDelay nothing spawns and no enemy is checked.
        if (start < startDelay) {
            start++;
            return;
        } else if (start == startDelay) {
            if (Global.enableSound)
                SoundPlayer.play(Sys.soundRoot + "start.ogg");
            // Moving start past startDelay makes this branch run once per wave; freshStep restarts
            // so the first spawning tick is 1.
            start = start + 1;
            freshStep = 0;
        }

        freshStep++;

        //生产怪物
        for (int i = 0; i < delays.length; i++) {
            if (delays[i] == this.freshStep) {
                delays[i] = -1;

                int ent = this.entrance[i];
                // Spawn and target tiles come from the slot's entrance.
                int x = bean.bornX[ent];
                int y = bean.bornY[ent];
                int tx = bean.targetX[ent];
                int ty = bean.targetY[ent];

                BaseEnemy enemy = new BaseEnemy(ids[i], mm.entity, mm.map);
                enemy.setExtraMoney(money[i]);
                //播放声音
                if (Global.enableSound) {
                    // Entry sound by enemy id; for id 0 it depends on the map name, and a map not
                    // listed plays nothing.
                    if (ids[i] == 0) {
                        if (mm.map.mapName.equals("Map00.map") ||
                                mm.map.mapName.equals("Map01.map") ||
                                mm.map.mapName.equals("Map03.map") ||
                                mm.map.mapName.equals("Map15.map") ||
                                mm.map.mapName.equals("Map16.map") ||
                                mm.map.mapName.equals("Map17.map")) {
                            SoundPlayer.play(Sys.soundRoot + "enter_run_grass.ogg");
                        } else if (mm.map.mapName.equals("Map06.map") ||
                                mm.map.mapName.equals("Map08.map") ||
                                mm.map.mapName.equals("Map09.map") ||
                                mm.map.mapName.equals("Map11.map") ||
                                mm.map.mapName.equals("Map13.map") ||
                                mm.map.mapName.equals("Map18.map") ||
                                mm.map.mapName.equals("Map19.map") ||
                                mm.map.mapName.equals("Map20.map")) {
                            SoundPlayer.play(Sys.soundRoot + "enter_run_snow.ogg");
                        } else if (mm.map.mapName.equals("Map02.map") ||
                                mm.map.mapName.equals("Map04.map") ||
                                mm.map.mapName.equals("Map05.map") ||
                                mm.map.mapName.equals("Map07.map") ||
                                mm.map.mapName.equals("Map10.map") ||
                                mm.map.mapName.equals("Map12.map") ||
                                mm.map.mapName.equals("Map14.map") ||
                                mm.map.mapName.equals("Map21.map") ||
                                mm.map.mapName.equals("Map22.map") ||
                                mm.map.mapName.equals("Map23.map")) {
                            SoundPlayer.play(Sys.soundRoot + "enter_run_city.ogg");
                        }
                    } else if (ids[i] == 1) {
                        SoundPlayer.play(Sys.soundRoot + "enter_moto.ogg");
                    } else if (ids[i] == 2) {
                        SoundPlayer.play(Sys.soundRoot + "enter_jeep.ogg");
                    } else if (ids[i] == 3) {
                        SoundPlayer.play(Sys.soundRoot + "enter_truck.ogg");
                    } else if (ids[i] == 4) {
                        SoundPlayer.play(Sys.soundRoot + "enter_tank0.ogg");
                    } else if (ids[i] == 5) {
                        SoundPlayer.play(Sys.soundRoot + "enter_tank1.ogg");
                    } else if (ids[i] == 6) {
                        SoundPlayer.play(Sys.soundRoot + "enter_tank2.ogg");
                    } else if (ids[i] == 7) {
                        SoundPlayer.play(Sys.soundRoot + "enter_plane0.ogg");
                    } else if (ids[i] == 8) {
                        SoundPlayer.play(Sys.soundRoot + "enter_plane1.ogg");
                    } else if (ids[i] == 9) {
                        SoundPlayer.play(Sys.soundRoot + "enter_kirov.ogg");
                    }
                }

                enemy.setEntrance(ent);
                enemy.wave = this.wave;
                // Final HP is the slot HP scaled by the level and difficulty percentage, e.g. 126
                // at diffHpPercent 80 gives 100.8.
                enemy.initHp(this.hp[i] * LevelData.diffHpPercent[level][mm.diff] / 100.0F);
                // Centres the enemy on its spawn tile, in pixels.
                enemy.setLocation(x * PMap.tileWH + PMap.tileWH / 2, y * PMap.tileWH + PMap.tileWH / 2);
                enemy.setMoveStyle(0);

                // Ground enemies path to the target tile's top-left pixel and take one step at
                // once.
                if (enemy.bean.walkType == 0) {
                    enemy.walkTo(tx * PMap.tileWH, ty * PMap.tileWH);
                    enemy.move(mm.map);
                } else if (enemy.bean.walkType == 1) {
                    //飞行
                    int offset = 0;
                    // Flying enemies ignore the spawn tiles and cross the whole map. A smaller
                    // divisor gives a wider random lane: on a 960-pixel-high map the lane lies up
                    // to ±240, ±120 or ±60 pixels from the centre for difficulty 2, 1 and others.
                    if (mm.diff == 2) {
                        offset = 4;
                    } else if (mm.diff == 1) {
                        offset = 8;
                    } else {
                        offset = 16;
                    }
                    // These hold half the map size, the centre; doubled they give the far edge.
                    int leftTopX = mm.map.mapRealWidth / 2;
                    int leftTopY = mm.map.mapRealHeight / 2;
                    int rangeX = mm.map.mapRealWidth / offset;
                    int rangeY = mm.map.mapRealHeight / offset;

                    // Per entrance, 0 crosses left to right, 1 right to left, 2 from the y=0 edge
                    // to the far y edge, 3 the reverse; each starts half a sprite outside one edge
                    // and aims a full sprite past the opposite one.
                    if (LevelData.horizontal[level][ent] == 0) {
                        //水平飞行
                        int ry = Tool.getRandomIn(-rangeY, rangeY);
                        enemy.setLocation(-enemy.width / 2, leftTopY + ry);
                        enemy.setFlyTarget(leftTopX * 2 + enemy.width, leftTopY + ry);
                    } else if (LevelData.horizontal[level][ent] == 1) {
                        //水平飞行
                        int ry = Tool.getRandomIn(-rangeY, rangeY);
                        enemy.setLocation(leftTopX * 2 + enemy.width / 2, leftTopY + ry);
                        enemy.setFlyTarget(-enemy.width, leftTopY + ry);
                    } else if (LevelData.horizontal[level][ent] == 2) {
                        //垂直飞行
                        int rx = Tool.getRandomIn(-rangeX, rangeX);
                        enemy.setLocation(leftTopX + rx, -enemy.height / 2);
                        enemy.setFlyTarget(leftTopX + rx, leftTopY * 2 + enemy.height);
                    } else if (LevelData.horizontal[level][ent] == 3) {
                        //垂直飞行
                        int rx = Tool.getRandomIn(-rangeX, rangeX);
                        enemy.setLocation(leftTopX + rx, leftTopY * 2 + enemy.height / 2);
                        enemy.setFlyTarget(leftTopX + rx, -enemy.height);
                    }
                }

                // Added before the scan below, so it is checked in the same tick.
                mm.map.addRole(enemy);
            }
        }

        // Kills are collected during the scan and processed after it, with at most one death sound
        // and one explosion sound per tick.
        Vector<BaseEnemy> dead = new Vector<BaseEnemy>();

        boolean playdie = false;
        Role role = mm.map.roleList.start;
        boolean playexplo = false;
        while (role != null) {
            if (role instanceof BaseEnemy) {
                BaseEnemy enemy = (BaseEnemy) role;

                // A fresh kill is an enemy with hp at or below zero whose die flag is still false.
                if (!enemy.die && enemy.hp <= 0) {
                    dead.addElement(enemy);

                    // Ids 1 to 3 get one explosion at the enemy position, 4 to 8 get two and 9
                    // gets four, offset within the current frame rectangle; id 0 only flags the
                    // death sound.
                    if (enemy.bean.id == 1 ||
                            enemy.bean.id == 2 ||
                            enemy.bean.id == 3) {
                        WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, role.x, role.y, true));
                        playexplo = true;
                    } else if (enemy.bean.id == 4 ||
                            enemy.bean.id == 5 ||
                            enemy.bean.id == 6) {
                        enemy.anim.getCurrFrame().getRectangle();
                        // Shift binds looser than addition, so the offset is (random value below
                        // width + rectangle x) halved, e.g. width 40, x -20 and random 30 give 10
                        // >> 1 = 5.
                        float x = Tool.getRandom((int) enemy.rect.width) + (int) enemy.rect.x >> 1;
                        float y = Tool.getRandom((int) enemy.rect.height) + (int) enemy.rect.y >> 1;
                        WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, role.x + x, role.y + y, true));
                        x = Tool.getRandom((int) enemy.rect.width) + (int) enemy.rect.x >> 1;
                        y = Tool.getRandom((int) enemy.rect.height) + (int) enemy.rect.y >> 1;
                        WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, role.x + x, role.y + y, true));
                        playexplo = true;
                    } else if (enemy.bean.id == 7 ||
                            enemy.bean.id == 8) {
                        enemy.anim.getCurrFrame().getRectangle();
                        float x = Tool.getRandom((int) enemy.rect.width) + (int) enemy.rect.x >> 1;
                        float y = Tool.getRandom((int) enemy.rect.height) + (int) enemy.rect.y >> 1;
                        WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, role.x + x, role.y + y, true));
                        x = Tool.getRandom((int) enemy.rect.width) + (int) enemy.rect.x >> 1;
                        y = Tool.getRandom((int) enemy.rect.height) + (int) enemy.rect.y >> 1;
                        WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, role.x + x, role.y + y, true));
                        playexplo = true;
                    } else if (enemy.bean.id == 9) {
                        Rectangle rect = enemy.anim.getCurrFrame().getRectangle();
                        float x = Tool.getRandom((int) rect.width) + (int) rect.x >> 1;
                        float y = Tool.getRandom((int) rect.height) + (int) rect.y >> 1;
                        WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, role.x + x, role.y + y, true));
                        x = Tool.getRandom((int) rect.width) + (int) rect.x >> 1;
                        y = Tool.getRandom((int) rect.height) + (int) rect.y >> 1;
                        WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, role.x + x, role.y + y, true));
                        x = Tool.getRandom((int) rect.width) + (int) rect.x >> 1;
                        y = Tool.getRandom((int) rect.height) + (int) rect.y >> 1;
                        WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, role.x + x, role.y + y, true));
                        x = Tool.getRandom((int) rect.width) + (int) rect.x >> 1;
                        y = Tool.getRandom((int) rect.height) + (int) rect.y >> 1;
                        WWIIDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, role.x + x, role.y + y, true));
                        playexplo = true;
                    } else if (enemy.bean.id == 0) {
                        playdie = true;
                    }
                } else if (enemy.isStand() && !enemy.inPath()) {
                    System.out.println("EnemyHandler.logic() sub enemy life");
                    enemy.setVisible(false);
                    mm.map.roleList.remove(enemy);
                    enemy.hp = 0;
                    alive--;
                    mm.subLife(enemy.bean.life);
                    if (Global.enableSound)
                        SoundPlayer.play(Sys.soundRoot + "pass.ogg");

                    // Once lives run out the scan stops, leaving later roles unchecked this tick.
                    if (mm.life <= 0)
                        break;
                }
            }
            role = role.next;
        }

        // Volume uses the squared distance between the first kill's map position and its
        // HUD-converted point.
        if (dead.size() > 0) {
            if (Global.enableSound) {
                BaseEnemy enemy = dead.get(0);
                Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(enemy.x, enemy.y);
                float distance2 = (p.x - enemy.x) * (p.x - enemy.x) + (p.y - enemy.y) * (p.y - enemy.y);

                if (playdie) {
                    if (Tool.getRandomBoolean())
                        SoundPlayer.play(Sys.soundRoot + "die0.ogg", SoundPlayer.getVolume(distance2));
                    else
                        SoundPlayer.play(Sys.soundRoot + "die1.ogg", SoundPlayer.getVolume(distance2));
                }
                if (playexplo)
                    SoundPlayer.play(Sys.soundRoot + "explo0.ogg", SoundPlayer.getVolume(distance2));
            }
        }

        // Each kill pays its base money, drops a pickup for any extra money that auto-picks toward
        // the HUD point, adds score and lowers alive.
        for (int i = 0; i < dead.size(); i++) {
            BaseEnemy enemy = dead.elementAt(i);

            enemy.die();
            mm.addMoney(enemy.bean.money);
            //金币处理
            if (enemy.extraMoney > 0) {
                Pickable p = new Pickable(Sys.spriteRoot + "Pickable", 0, enemy.x, enemy.y, enemy.extraMoney);
                WWIIDefenseMapManager.pickable.add(p);
                //自动拾取
                Vector2 v = StageApplicationAdapter.instance.convertPt2HUD(enemy.x, enemy.y);
                p.autoPick(v.x, v.y);
            }
            mm.addScore(enemy.enemyId, enemy.getScore());
            alive--;
        }

        //当前波次怪物清除了
        if (alive <= 0 && mm.life > 0) {
            // In mode 2 there is no last wave here: every cleared wave counts down and requests
            // the next.
            if (mm.mode == 2) {
                if (counter < counterLimit) {
                    // At counter 0 the coming wave is previewed; after 45 ticks counter resets and
                    // that wave loads.
                    if (counter == 0) {
                        //获取下波信息
                        getSum(level, wave + 1);
                    }
                    counter++;
                } else {
                    counter = 0;
                    wave++;
                    request(level, wave);
                }
            } else {
                int waves = Level.datas[level].waves;
                // Last wave cleared; mm.finished keeps the rewards from being granted again on
                // later ticks.
                if (wave >= waves - 1) {
                    //战斗结束，已经消灭所有敌人,结束
                    if (!mm.finished) {
                        //解锁
                        if (level < Statics.LV_SUM - 1 && !mm.game.cover.levelOpen[level + 1]) {
                            mm.game.cover.levelOpen[level + 1] = true;
                            mm.game.cover.saveUserRMS();
                            WWIIDefenseMain.instance.handler.showToast("Level " + (level + 2) + " unlock!");
                        }
                        mm.finishGame(true);

                        // Remaining lives are tested against three thresholds, best first, e.g.
                        // thresholds 18, 10 and 1 with 12 lives give 2 stars; a stored rating is
                        // only ever raised.
                        if (mm.life >= LevelData.starLife[mm.level][mm.diff][0]) {
                            //评分
                            if (mm.game.cover.stars[level] < 3)
                                mm.game.cover.stars[level] = 3;
                        } else if (mm.life >= LevelData.starLife[mm.level][mm.diff][1]) {
                            //评分
                            if (mm.game.cover.stars[level] < 2)
                                mm.game.cover.stars[level] = 2;
                        } else if (mm.life >= LevelData.starLife[mm.level][mm.diff][2]) {
                            //评分
                            if (mm.game.cover.stars[level] < 1)
                                mm.game.cover.stars[level] = 1;
                        }
                        mm.game.cover.saveStarRMS();

                        //判断有否达到成就
                        {
                            checkStoryAward();
                            checkAllLvlAward();
                        }
                    }
                } else {
                    if (counter < counterLimit) {
                        if (counter == 0) {
                            //获取下波信息
                            getSum(level, wave + 1);
                            if (Global.enableSound)
                                SoundPlayer.play(Sys.soundRoot + "preparestart.ogg");
                        }
                        counter++;
                    } else {
                        counter = 0;
                        wave++;
                        request(level, wave);
                    }
                }
            }
        }
    }

    /**
     * Scans the first 21 ratings. With no level at 0 stars it grants achievement 7 if none has 1
     * star, else 8 if none has 2 stars, else 6, returning true; any level at 0 stars returns
     * false.
     */
    public boolean checkAllLvlAward() {
        int one = 0;
        int two = 0;
        int three = 0;
        for (int i = 0; i < 21; i++) {
            if (mm.game.cover.stars[i] == 0)
                one++;
            else if (mm.game.cover.stars[i] == 1)
                two++;
            else if (mm.game.cover.stars[i] == 2)
                three++;
        }

        if (one == 0) {
            if (two == 0) {
                mm.getAchieve(7);
                return true;
            } else if (three == 0) {
                mm.getAchieve(8);
                return true;
            } else {
                mm.getAchieve(6);
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule over the first 15 ratings, granting 10, 11 or 9.
     */
    public boolean checkStoryAward() {
        int one = 0;
        int two = 0;
        int three = 0;
        for (int i = 0; i < 15; i++) {
            if (mm.game.cover.stars[i] == 0)
                one++;
            else if (mm.game.cover.stars[i] == 1)
                two++;
            else if (mm.game.cover.stars[i] == 2)
                three++;
        }

        if (one == 0) {
            if (two == 0) {
                mm.getAchieve(10);
                return true;
            } else if (three == 0) {
                mm.getAchieve(11);
                return true;
            } else {
                mm.getAchieve(9);
                return true;
            }
        }

        return false;

    }

    public void clear() {
    }

    /**
     * 获取第wave波敌人的情况
     *
     * @param level
     * @param wave
     */
    public void getSum(int level, int wave) {
        // Resets the report fields, folds the wave in mode 2 as request does, keeps the first row
        // for each enemyId and entrance pair and passes the list to mm.prepare.
        nextEnemiesInfo.clear();
        // Recorded before folding, so it keeps the wave number as counted.
        reportWave = wave;
        reportMoney = 0;
        nextTypeWalk = false;
        nextTypeFly = false;
        Level.LevelBean bean = Level.datas[level];
        float hpPercent = 1;
        if (mm.mode == 2) {
            //模拟第wave+1波敌人的出现
            while (wave >= bean.waves) {
                wave -= bean.waves / 2;
                hpPercent *= LevelData.unlimitAddPercent[mm.diff];
            }
        }
        //将该波次的敌人收集起来,按敌人类型和入口去重
        Vector<LevelWaveBean> enemies = new Vector<LevelWaveBean>();
        LevelWaveBean[] waveBeans = LevelData.levels[level];
        int total = 0;
        for (int i = 0; i < waveBeans.length; i++) {
            LevelWaveBean b = waveBeans[i];
            if (b.wave == wave) {
                enemies.add(b);
                total += b.sum;
                boolean find = false;
                // A later row with an already listed pair is left out of the preview list.
                for (int k = 0; k < nextEnemiesInfo.size(); k++) {
                    if (nextEnemiesInfo.get(k).enemyId == b.enemyId && nextEnemiesInfo.get(k).entrance == b.entrance) {
                        find = true;
                        break;
                    }
                }
                if (!find)
                    nextEnemiesInfo.add(b);
            } else if (b.wave > wave) {
                break;
            }
        }
        mm.prepare(nextEnemiesInfo);
    }

    //返回true代表可走
    public boolean testPath(int x, int y, boolean realWalk) {
        // Returns true if the tile at (x, y) may be blocked; any spawn or target tile is refused
        // outright.
        for (int i = 0; i < bean.bornX.length; i++) {
            if ((bean.bornX[i] == x && bean.bornY[i] == y) ||
                    (bean.targetX[i] == x && bean.targetY[i] == y)) {
                return false;
            }
        }

        // Each living ground enemy whose path crosses the tile must still reach its target. With
        // realWalk true the enemy is re-routed, and enemies re-routed before a later refusal keep
        // their new path; with false only canWalkTo is asked.
        Role role = mm.map.roleList.start;
        while (role != null) {
            if (role instanceof BaseEnemy) {
                BaseEnemy enemy = (BaseEnemy) role;
                if (enemy.hp <= 0) {
                    //已死亡不处理
                } else if (enemy.bean.walkType == 0) {
                    //地面怪物处理
                    if (enemy.pathInTile(x, y)) {
                        int tx = bean.targetX[enemy.entrance];
                        int ty = bean.targetY[enemy.entrance];
                        if (realWalk) {
                            if (!enemy.walkTo(tx * PMap.tileWH, ty * PMap.tileWH)) {
                                return false;
                            }
                        } else if (!enemy.canWalkTo(tx * PMap.tileWH, ty * PMap.tileWH)) {
                            return false;
                        }
                    }
                }
            }
            role = role.next;
        }

        //检查虚拟怪物
        for (int i = 0; i < bean.bornX.length; i++) {
            TestPathEnemy te = new TestPathEnemy();
            te.entity = mm.entity;
            te.setLocation(bean.bornX[i] * PMap.tileWH, bean.bornY[i] * PMap.tileWH);
            if (!te.walkTo(bean.targetX[i] * PMap.tileWH, bean.targetY[i] * PMap.tileWH)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Re-routes every living ground enemy to its entrance's target tile; flying and dead enemies
     * are left as they are.
     */
    public void requestNewPath() {
        Role role = mm.map.roleList.start;
        while (role != null) {
            if (role instanceof BaseEnemy) {
                BaseEnemy enemy = (BaseEnemy) role;
                if (enemy.hp <= 0) {
                    //已死亡不处理
                } else if (enemy.bean.walkType == 0) {
                    int tx = bean.targetX[enemy.entrance];
                    int ty = bean.targetY[enemy.entrance];
                    enemy.walkTo(tx * PMap.tileWH, ty * PMap.tileWH);
                }
            }
            role = role.next;
        }
    }

    /**
     * Writes seven counters as shorts in the exact order load reads them.
     */
    public void save(DataBase base) {
        base.putShort(level);
        base.putShort(wave);
        base.putShort(total);
        base.putShort(alive);
        base.putShort(freshStep);
        base.putShort(counter);
        base.putShort(start);
    }

    /**
     * Reads level and wave, rebuilds the preview and spawn arrays through getSum and request, then
     * overwrites the counters request reset; reading them before request would lose them. request
     * also calls checkWaveAward and, past wave 0, saveTemplate.
     */
    public void load(DataInputStream dis) throws IOException {
        level = dis.readShort();
        wave = dis.readShort();
        getSum(level, wave);
        request(level, wave);
        total = dis.readShort();
        alive = dis.readShort();
        freshStep = dis.readShort();
        counter = dis.readShort();
        start = dis.readShort();

        bean = Level.datas[level];
    }

    public void init() {

    }

}
