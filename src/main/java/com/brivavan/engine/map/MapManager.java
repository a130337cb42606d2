/*
 * Runs the field map: each frame logic() advances the PMap and then, by state, moves roles, checks
 * map events and drives the walking hero, while paint() draws the map, one nearby role's name, a
 * weather layer and the place name. A party of Role heroes is kept in the heroes array; one is the
 * main hero and the others trail it in a chain, and Global.walkHero and Global.focusNpc are kept
 * pointing at it. Weather is one of rain, snow or fog, chosen by setEffect, which frees the arrays
 * and images of the previous kind before building the new one, and rendering also advances the
 * particles. Saving writes the main hero id, one visibility flag per hero and then the map, and
 * load reads them back in that order, so heroes must already be sized as when saved.
 */
package com.brivavan.engine.map;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.notifier.InfoNotify;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

public class MapManager extends BaseSystem {
    public static final int NORMAL = 0;
    public static final int DEAD = 1;

    /**
     * Party members, created by initHero with heroSum entries; index mainHeroId is the main hero.
     */
    public Role[] heroes;
    public int heroSum = 1;
    private int mainHeroId;
    public int blur = -1, blurIndex;
    public int[] amount = {100, 103, 106, 109, 112, 114, 116};

    public PMap map;
    public SimpleGame game;

    public Entity entity;

    /**
     * NORMAL or DEAD; chooses both the per-frame logic branch and what paint draws.
     */
    public int state;

    public MapManager(SimpleGame game) {
        this.game = game;
        entity = new Entity(this);
        initMap();
        state = NORMAL;
    }

    protected void initMap() {
        map = new PMap(this);
    }

    /**
     * Replaces every hero with a fresh hidden Role of type 1, so anything holding the old Role
     * objects keeps stale ones.
     */
    protected void initHero() {
        heroes = new Role[heroSum];
        for (int i = 0; i < heroSum; i++) {
            heroes[i] = new Role(i, null, entity, map);
            heroes[i].setMoveStyle(0);
            heroes[i].setVisible(false);
            heroes[i].type = 1;
        }
        Global.walkHero = heroes[0];
    }

    public Role getMainHero() {
        if (heroes == null) {
            return null;
        }
        return heroes[mainHeroId];
    }

    /**
     * Makes heroId the leader and links each other hero to the one processed before it, in index
     * order. Example with three heroes and heroId 1: hero 0 follows hero 1, then hero 2 follows
     * hero 0. Throws if heroes is null or heroId is out of range.
     */
    public void setMainHeroId(int heroId) {
        Gdx.app.debug("cat-engine", "==================setMainHero " + heroId);
        mainHeroId = heroId;
        Role follow = heroes[heroId];
        follow.setVisible(true);
        follow.setMoveStyle(0);
        follow.setTarget(null);
        // every other hero follows the one before it in the chain
        for (int j = 0; j < heroes.length; j++) {
            if (heroId != j) {
                Gdx.app.debug("cat-engine", heroes[j].id + " follow " + follow.id);
                heroes[j].setMoveStyle(4);
                heroes[j].setTarget(follow);
                follow = heroes[j];
            }
        }
        Global.focusNpc = heroId;
        Global.walkHero = heroes[heroId];
    }

    /**
     * Only re-points the Global fields when the replaced slot is the main hero; follow targets set
     * by setMainHeroId are not rebuilt.
     */
    public void setHero(Role hero, int id) {
        heroes[id] = hero;
        if (id == mainHeroId) {
            Global.focusNpc = id;
            Global.walkHero = hero;
        }
    }

    @Override
    public void logic() {
        map.logic();
        switch (state) {
            case NORMAL:
                caseNormal();
                break;
            case DEAD:
                caseDead();
                break;
        }
    }

    /**
     * The dead screen still moves roles but runs no events; the fire input returns the state to
     * NORMAL and queues a notice.
     */
    private void caseDead() {
        // Focus only snaps back to the role while no manual focus move is in progress.
        if (Global.focusMoveX == 0 && Global.focusMoveY == 0) map.setFocusByRole();
        roleMove();
        if (Global.Fire()) {
            state = NORMAL;
            Global.notify.addElement(new InfoNotify("需要回主界面！", true));
        }
    }

    protected void caseNormal() {
        if (Global.focusMoveX == 0 && Global.focusMoveY == 0) map.setFocusByRole();
        roleMove();
        // Events and hero logic are skipped entirely while any script is running.
        if (!Global.noneActiveScript) {
            return;
        }

        // Events are tested only while the main hero stands still, and the first one whose
        // checkEvent returns true ends the scan, so at most one fires per frame.
        for (int i = 0; i < map.evtList.size(); i++) {
            Event e = (Event) map.evtList.elementAt(i);
            boolean flag = getMainHero().isStand();
            if (flag) {
                if (e.checkEvent(this)) break;
            }
        }
        Role walkNpc = Global.walkHero;
        // Jump points are checked only on the frame the hero enters a new tile, not on every step.
        if (walkNpc.notifyChangedTile) {
            map.checkJump(walkNpc.x, walkNpc.y);
        }

        // Hero logic (input or AI) runs only when the hero is unlocked, has no step in progress
        // and is not walking a path, so a new command cannot cut into a move.
        if (!walkNpc.isLocked()) {
            boolean moveCall = walkNpc.moveX == 0 && walkNpc.moveY == 0;
            if (moveCall && !walkNpc.inPath()) {
                walkNpc.logic();
            }
        }
    }

    public void roleMove() {
        // When NPC action is paused only the main hero moves; the other party members and NPCs
        // freeze.
        if (map.pauseNpcAction) {
            getMainHero().move(map);
        } else {
            // next is read before move because a role that removes itself from the list loses its
            // links and the walk would stop there.
            for (Role gb = map.roleList.start, next; gb != null; gb = next) {
                next = gb.next; // a role that removes itself in move loses its links
                gb.move(map);
            }
        }
    }

    @Override
    public void paint(Graphics g, float offX, float offY) {
        // DEAD draws the normal scene with its two text lines on top.
        switch (state) {
            case NORMAL:
                drawNormal(g, offX, offY);
                break;
            case DEAD:
                drawNormal(g, offX, offY);
                g.setFont(Sys.fontLarge);
                Painter.drawString(g, "英雄请重新来过！", Global.scrWidth / 2, Global.scrHeight / 2, 65, 0xff000000, 0xffff0000);
                g.setFont(Sys.font);
                Painter.drawString(g, "按5键退出", Global.scrWidth / 2, Global.scrHeight - 10, 65, 0xff000000, 0xffff0000);
                break;
        }

    }

    /**
     * Draws the map, then the name of the first visible non-main role that closeTo reports as near
     * the main hero; later roles are not checked, so at most one name shows.
     */
    protected void drawNormal(Graphics g, float offX, float offY) {
        map.paint(g, offX, offY, true);
        for (Role npc = map.roleList.start; npc != null; npc = npc.next) {
            if (npc.id != getMainHero().id && npc.isVisible()) {
                boolean closeThan = getMainHero().closeTo(npc);
                if (closeThan) {
                    npc.drawName(g);
                    break;
                }
            }
        }
        // weatherType 0 means no weather.
        if (weatherType > 0) {
            drawWeatherEffect(g);
        }
        // Event areas are drawn only in debug builds, offset by the map view.
        if (Sys.DEBUG_DRAW_ON) {
            for (int i = 0; i < map.evtList.size(); i++) {
                Event e = (Event) map.evtList.elementAt(i);
                e.paint(g, map.viewX, map.viewY);
            }
        }
        Painter.drawString(g, map.mapPlace, 0, 0, 20, 0, 0x00FFFFFF);
    }

    public static final int RAIN = 1;
    public static final int SNOW = 2;
    public static final int FOG = 3;

    /**
     * Releases the current effect before the fields change, then builds the arrays for the new
     * type; any type other than RAIN, SNOW or FOG leaves no effect built.
     */
    public void setEffect(int weatherType, int level, int wind) {
        releaseEffect(this.weatherType);
        this.weatherType = weatherType;
        this.wLevel = level;
        this.wWind = wind;
        switch (this.weatherType) {
            case RAIN:
                initRain();
                break;
            case SNOW:
                initSnow();
                break;
            case FOG:
                initFog();
                break;
        }
    }

    private void releaseEffect(int weatherType) {
        switch (this.weatherType) {
            case RAIN:
                releaseRain();
                break;
            case SNOW:
                releaseSnow();
                break;
            case FOG:
                releaseFog();
                break;
        }
    }

    private void releaseRain() {
        dotx = null;
        doty = null;
        dotr = null;
    }

    /**
     * Rain splash positions and per-drop countdowns; a countdown of 0 records a new splash.
     */
    int[] dotx, doty, dotr;
    /**
     * Shared by all weather kinds: sum is the particle count, while min and slope are the rain
     * streak base length and wind lean.
     */
    int min, slope, sum;
    int ranLen;

    /**
     * Builds wLevel*10 drops. Example: level 3, wind 2 gives 30 drops, streak lengths from 10 up
     * to 10+ranLen-1 with ranLen 20, and a lean of 2. Starting countdowns are staggered by
     * getRandom()%3 so splashes do not all appear on the same frame.
     */
    private void initRain() {
        sum = wLevel * 10;
        min = 10;
        ranLen = 30 - Math.abs(wWind) * 5;
        slope = wWind;
        dotx = new int[sum];
        doty = new int[sum];
        dotr = new int[sum];
        for (int i = 0; i < sum; i++) {
            dotr[i] = Tool.getRandom() % 3;
        }
    }

    private void releaseSnow() {
        snowx = null;
        snowy = null;
        speed = null;
        speedy = null;
        size = null;
    }

    int cycle;
    int[] snowx, snowy, speedy;
    int[] speed;
    boolean[] left;
    int[] size;

    /**
     * Builds wLevel*64 flakes with random screen positions, drift direction, horizontal speed
     * (random 0 or 1 plus wWind) and fall speed 1 or 2; about one flake in three gets size 1, the
     * rest size 0.
     */
    private void initSnow() {
        sum = wLevel * 8 * 8;
        snowx = new int[sum];
        snowy = new int[sum];
        left = new boolean[sum];
        speed = new int[sum];
        speedy = new int[sum];
        size = new int[sum];

        for (int i = 0; i < snowx.length; i++) {
            snowx[i] = Tool.getRandom() % Global.scrWidth;
            snowy[i] = Tool.getRandom() % Global.scrHeight;
            left[i] = Tool.random.nextInt() % 2 == 0;
            speed[i] = Tool.getRandom() % 2 + wWind;
            speedy[i] = Tool.getRandom() % 2 + 1;
            size[i] = Tool.getRandom() % 3 < 1 ? 1 : 0;
        }
    }

    private void releaseFog() {
        fogx = null;
        fogy = null;
        fogType = null;
        imgFog = null;
        imgFog1 = null;
        imgFog2 = null;
    }

    private Image imgFog;
    private Image imgFog1;
    private Image imgFog2;
    private int[] fogx, fogy;
    private boolean[] fogType;
    private int fogSpeed;

    /**
     * Loads the three fog images and places wLevel*2 drifting patches; fogType picks between the
     * two patch images.
     */
    private void initFog() {
        imgFog = Tool.getImage(Sys.addPngRoot + "fog.png");
        imgFog1 = Tool.getImage(Sys.addPngRoot + "fog01.png");
        imgFog2 = Tool.getImage(Sys.addPngRoot + "fog02.png");
        sum = wLevel * 2;
        fogSpeed = wWind;
        fogx = new int[sum];
        fogy = new int[sum];
        fogType = new boolean[sum];
        for (int i = 0; i < sum; i++) {
            fogx[i] = Tool.getRandom(Global.scrWidth);
            fogy[i] = Tool.getRandom(Global.scrHeight);
            fogType[i] = Tool.getRandomBoolean();
        }
    }

    public int weatherType;
    public int wLevel;
    public int wWind;

    public void drawWeatherEffect(Graphics g) {
        switch (weatherType) {
            case RAIN:
                renderRain(g);
                break;
            case SNOW:
                renderSnow(g);
                break;
            case FOG:
                renderFog(g);
                break;
        }
    }

    private void renderFog(Graphics g) {
        // Tiles the base fog image over the screen; width/tile+1 columns cover a partial last
        // tile. Example: 240 wide with 64 px tiles gives 4 columns, 256 px.
        for (int j = 0; j < Global.scrWidth / imgFog.getWidth() + 1; j++) {
            for (int k = 0; k < Global.scrHeight / imgFog.getHeight() + 1; k++) {
                g.drawImage(imgFog, imgFog.getWidth() * j, imgFog.getHeight() * k, 20);
            }
        }
        for (int i = 0; i < sum; i++) {
            Image fog = fogType[i] ? imgFog1 : imgFog2;
            g.drawImage(fog, fogx[i], fogy[i], 20);
            // Patches that leave on the right re-enter just off the left edge, and those fully off
            // the left re-enter at the right, each at a new random height, so negative fogSpeed
            // works too.
            fogx[i] += fogSpeed;
            if (fogx[i] > Global.scrWidth) {
                fogx[i] = -fog.getWidth();
                fogy[i] = Tool.getRandom(Global.scrHeight);
            } else {
                int offx = fogx[i] + fog.getWidth();
                if (offx < 0) {
                    fogx[i] = Global.scrWidth;
                    fogy[i] = Tool.getRandom(Global.scrHeight);
                }
            }
        }

    }

    private int randomWind;
    private int direct;

    private void renderSnow(Graphics g) {
        // A gust shifts all flakes one pixel per frame in direction direct (0 down, 1 up, 2 left,
        // 3 right) for 120 frames; between gusts a probability check starts a new one.
        if (randomWind > 0) {
            randomWind--;
            switch (direct) {
                case 0:
                    for (int i = 0; i < snowy.length; i++) {
                        snowy[i]++;
                    }
                    break;
                case 1:
                    for (int i = 0; i < snowy.length; i++) {
                        snowy[i]--;
                    }
                    break;
                case 2:
                    for (int i = 0; i < snowx.length; i++) {
                        snowx[i]--;
                    }
                    break;
                case 3:
                    for (int i = 0; i < snowx.length; i++) {
                        snowx[i]++;
                    }
                    break;
            }
        } else {
            int ran = Tool.getProb(1, 100 - 0) ? 2 * 60 : 0;
            randomWind = ran;
            if (randomWind > 0) {
                direct = Tool.getRandom() % 4;
            }
        }

        g.setColor2D(-1);
        for (int i = 0; i < snowx.length; i++) {
            g.drawRect(snowx[i], snowy[i], size[i], size[i]);
        }

        // Adding 20 mod 19 is adding 1 mod 19, so cycle hits 0 once every 19 frames; then every
        // skip-th flake from a random offset gets new drift values.
        cycle = (cycle + 20) % 19;
        if (cycle == 0) {
            int off = Tool.getRandom() % 10;
            int skip = Tool.getRandom() % 10 + 1;
            int size1 = off;
            while (size1 < snowx.length) {
                left[size1] = (Tool.getRandom() % 2) == 0;
                speed[size1] = Tool.getRandom() % 2 + wWind;
                speedy[size1] = Tool.getRandom() % 2 + 1;
                size1 += skip;
            }
        }
        for (int i = 0; i < snowx.length; i++) {
            snowy[i] += speedy[i];
            snowx[i] = left[i] ? snowx[i] - speed[i] : snowx[i] + speed[i];
            // Wraps x into 0..scrWidth-1 even when negative. Example: x -3 on a 240 px screen
            // gives (-3+240)%240 = 237.
            snowx[i] = (snowx[i] % Global.scrWidth + Global.scrWidth) % Global.scrWidth;
            // A flake that falls past the bottom respawns at the top with new random values.
            if (snowy[i] >= Global.scrHeight) {
                snowy[i] = 0;
                snowx[i] = Tool.getRandom() % Global.scrWidth;
                left[i] = Tool.getRandom() % 2 == 0;
                speed[i] = Tool.getRandom() % 2 + wWind;
                speedy[i] = Tool.getRandom() % 2 + 1;
                size[i] = Tool.getRandom() % 3 < 1 ? 1 : 0;
            }
        }

    }

    /**
     * Streaks are redrawn at new random spots every frame, so rain has no persistent drops; only
     * splashes carry state between frames.
     */
    private void renderRain(Graphics g) {
        g.setColor2D(-1);
        int ran1;
        int ran2;
        int endx;
        int ranf;
        for (int i = 0; i < sum; i++) {
            ran1 = Tool.getRandom() % Global.scrWidth;
            ran2 = Tool.getRandom() % Global.scrHeight;
            ranf = Tool.getRandom() % ranLen;
            // The top end shifts by slope*length/10. Example: slope 2 and length 20 put the top 4
            // px left of the bottom.
            endx = ran1 - (slope * (ranf + min)) / 10;
            g.drawLine(endx, ran2, ran1, ran2 + ranf + min);
            // When a drop's countdown reaches 0 its streak bottom becomes a splash that then
            // shrinks over three frames.
            if (dotr[i] == 0) {
                dotx[i] = ran1;
                doty[i] = ran2 + ranf + min;
                dotr[i] = 3;
            } else {
                dotr[i]--;
            }
        }
        for (int j = 0; j < sum; j++) {
            if (dotr[j] > 1) {
                g.drawLine(dotx[j] - 3 - (dotr[j]), doty[j] - 3, dotx[j] - 3 - (dotr[j]), doty[j] - 3);
                g.drawLine(dotx[j] + 3 + (dotr[j]), doty[j] - 3, dotx[j] + 3 + (dotr[j]), doty[j] - 3);
            }
            // The ring shrinks with the countdown: r 3 gives a 10 by 6 arc, r 0 a 1 by 0 arc; the
            // side dashes above show only while r exceeds 1.
            g.drawArc(dotx[j] - (dotr[j]), doty[j] + (2 * 3 - dotr[j]),
                    2 * 5 - (3 - (dotr[j])) * 3, 2 * 3 - (3 - (dotr[j])) * 2,
                    0, 360);
        }
    }

    private static final String heroScript = "hero";

    /**
     * Resets the game state before loading the start script with the main hero, so the script sees
     * fresh heroes and default variables.
     */
    public void initDefaultStart() {
        Gdx.app.debug("cat-engine", "MapManager.initDefaultStart()");
        resetSettings();
        ScInterPreter.regScript(ScInterPreter.LoadScript(Sys.scriptRoot + Sys.initScript, heroes[mainHeroId], true));
    }

    /**
     * Order matters: variables and items are reset first, initHero then creates new roles, and
     * setMainHeroId re-links them, which shows only the main hero; the previous mainHeroId is
     * kept.
     */
    public void resetSettings() {
        resetItems();
        resetMission();
        Global.sconst.clear();
        game.parser.loadDefaultVars();
        initHero();
        for (int j = 0; j < heroes.length; j++)
            heroes[j].setVisible(false);
        setMainHeroId(mainHeroId);
        Global.money = 0;
    }

    private void resetMission() {
        for (int i = 0; i < Global.missions.length; i++) {
            Global.missions[i].state = 0;
        }
    }

    private void resetItems() {
        for (int i = 0; i < Global.itemList.length; i++) {
            Global.itemList[i].setValue(0);
        }
    }

    public void loadDefaultMap() {
        ScFuncLib.loadMap(game, Sys.initMap, Sys.initX, Sys.initY);
    }

    @Override
    public void save(DataBase db) {
        // Layout must match load: int main hero id, one boolean per hero, then map data.
        db.putInt(mainHeroId);
        for (int i = 0; i < heroes.length; i++)
            db.putBool(heroes[i].isVisible());

        map.save(db);
    }

    @Override
    public void load(DataInputStream dis) throws IOException {
        // heroes must already exist with the same length as when saved, or the flags are misread.
        mainHeroId = dis.readInt();
        for (int i = 0; i < heroes.length; i++) {
            heroes[i].setVisible(dis.readBoolean());
        }
        // Rebuilds the follow chain and marks the main hero visible, whatever its saved flag.
        setMainHeroId(mainHeroId);
        map.load(dis);
    }

    /**
     * Links are cleared first so links left from a previous role list do not splice old roles into
     * allRole; reload runs before each add.
     */
    public void addHeroes(RoleList allRole) {
        if (heroes != null) {
            for (int i = 0; i < heroes.length; i++) {
                heroes[i].pre = null;
                heroes[i].next = null;
            }
        }
        if (heroes != null) {
            for (int l = 0; l < heroes.length; l++) {
                heroes[l].reload();
                allRole.add(heroes[l]);
            }
        }
    }

    public void setHeroesLoc(int menuX, int menuY) {
        for (int i = 0; i < heroes.length; i++) {
            heroes[i].setLocation(menuX, menuY);
        }
    }

    @Override
    public void clear() {
        // The role list head is cleared after map.clear so no roles from the old map are moved or
        // drawn.
        game.resetRect();
        map.clear();
        map.roleList.start = null;
    }

    @Override
    public void init() {
        map.reload();
    }

    /**
     * Drops the recorded trail of every hero, for example after a teleport, so followers do not
     * walk the old route.
     */
    public void clearFollowPath() {
        if (heroes != null) {
            for (int i = 0; i < heroes.length; i++) {
                heroes[i].clearFollowPath();
            }
        }
    }

    /**
     * Touch and HUD input, HUD painting, pause and resume do nothing in this system.
     */
    @Override
    public void pointerPressed(float x, float y, int pointerId) {

    }

    @Override
    public void pointerDragged(float x, float y, int pointerId) {

    }

    @Override
    public void pointerReleased(float x, float y, int pointerId) {

    }

    @Override
    public void HUDPointerPressed(float x, float y, int pointerId) {

    }

    @Override
    public void HUDPointerDragged(float x, float y, int pointerId) {

    }

    @Override
    public void HUDPointerReleased(float x, float y, int pointerId) {

    }

    @Override
    public void paintHUD(Graphics g) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

}
