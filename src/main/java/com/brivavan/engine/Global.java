/*
 * Holds the engine's shared static state (screen and HUD sizes, key and touch input, dialog flags,
 * game definitions and save-slot headers), which any class can read and write without locking. On
 * first use of the class the static block classifies the device from the libGDX screen size.
 * loadBin reads the item, mission, NPC and enemy binary files once into the arrays below and then
 * probes each save slot. The key predicates all test the single keyState code, so only one logical
 * key is seen per check, and resetKeyState clears it back to 0.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.beans.EnemyTemplate;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.beans.Npc;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every member is static, so the class acts as one global store; the static block needs Gdx.app
 * and Gdx.graphics to be set before the class is first touched, or it throws while initialising.
 */
public class Global extends Sys {
    /* Device types */

    public static final int IP4S = 0;
    public static final int IP5 = 1;
    public static final int IPAD = 2;
    public static final int ANDROID = 3;

    public static int deviceType;

    public static boolean loaded;

    public static int scanKey;
    public static boolean scaning;

    public static int keyState;

    /* Virtual Key */

    public static final int KEY_NUM0 = 48;
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM7 = 55;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_RIGHT = -4;
    public static final int KEY_FIRE = -5;
    public static final int KEY_CMDLEFT = -6;
    public static final int KEY_CMDRIGHT = -7;
    public static final int KEY_STAR = '*';
    public static final int KEY_POUND = '#';

    /* ORG Key */

    public static final int ORG_KEY_NUM0 = KEY_NUM0;
    public static final int ORG_KEY_NUM1 = KEY_NUM1;
    public static final int ORG_KEY_NUM2 = KEY_NUM2;
    public static final int ORG_KEY_NUM3 = KEY_NUM3;
    public static final int ORG_KEY_NUM4 = KEY_NUM4;
    public static final int ORG_KEY_NUM5 = KEY_NUM5;
    public static final int ORG_KEY_NUM6 = KEY_NUM6;
    public static final int ORG_KEY_NUM7 = KEY_NUM7;
    public static final int ORG_KEY_NUM8 = KEY_NUM8;
    public static final int ORG_KEY_NUM9 = KEY_NUM9;
    public static final int ORG_KEY_UP = -1;
    public static final int ORG_KEY_DOWN = -2;
    public static final int ORG_KEY_LEFT = -3;
    public static final int ORG_KEY_RIGHT = -4;
    public static final int ORG_KEY_FIRE = -5;
    public static final int ORG_KEY_CMDLEFT = -6;
    public static final int ORG_KEY_CMDRIGHT = -7;
    public static final int ORG_KEY_STAR = '*';
    public static final int ORG_KEY_POUND = '#';

    public static float SCALE_WIDTH;

    public static float SCALE_HEIGHT;
    public static int DEV_WIDTH;
    public static int DEV_HEIGHT;

    public static int scrWidth = 800;
    public static int scrHeight = 480;

    public static Role walkHero;
    /**
     * Static fields initialise in textual order, so these read the already-set 800 and 480 and
     * start as 400 and 240; they only change again through setScreenResolution.
     */
    public static int halfScrW = scrWidth >> 1;
    public static int halfScrH = scrHeight >> 1;

    public static int HUDWidth = 800;
    public static int HUDHeight = 480;
    public static int halfHUDW = HUDWidth >> 1;
    public static int halfHUDH = HUDHeight >> 1;

    public static int sceneWidth;

    public static int sceneHeight;

    public static boolean cacheFont;
    public static boolean needBoldFont;
    public static boolean needItalicFont;

    public static int[] colorArray;
    public static int[] colorLoc;

    /* Game data */

    public static Item[] itemList;
    public static EnemyTemplate[] enemys;
    public static Npc[] npcList;
    public static Mission[] missions;
    public static int money;
    public static boolean noneActiveScript;

    /**
     * UI ITEM
     */
    public static Vector uiItem = new Vector();

    public static boolean pointerPressed;
    public static boolean dragged;

    public static float pressX = -1f, pressY = -1f;
    public static float currX = -1f, currY = -1f;
    public static float releaseX = -1f, releaseY = -1f;

    public static float lastX = -1f, lastY = -1f;

    public static float HUDpressX = -1f, HUDpressY = -1f;
    public static float HUDcurrX = -1f, HUDcurrY = -1f;
    public static float HUDReleasedX = -1f, HUDReleasedY = -1f;

    public static float HUDlastX = -1f, HUDlastY = -1f;

    public static Notify currNotify;
    public static Vector notify = new Vector();
    public static boolean notifing;
    public static long notifyStartTime;

    public static boolean enableSound = true;

    public static Hashtable sconst = new Hashtable();
    public static String[] textMsg;
    public static String[] listBoxMsg;
    public static String choiceSelect1;
    public static String choiceSelect2;

    public static boolean isTextBoxActive;
    public static boolean isListBoxActive;
    public static boolean isChoiceActive;
    public static boolean isStoryScreenActive;

    public static int textBoxNPC;

    public static int storyX;
    public static int storyY;

    public static int focusNpc;
    public static int focusMoveX;
    public static int focusMoveY;

    /**
     * The three slot arrays below are sized from this value when the class loads, so changing it
     * later does not resize them.
     */
    public static int maxRMSLoc = 1;

    public static String rmsPath = "/sdcard/BrivaVan/";

    public static String rmsName = "starwar";
    public static boolean[] rmsExists = new boolean[maxRMSLoc];
    public static String[] rmsDate = new String[maxRMSLoc];
    public static String[] rmsTime = new String[maxRMSLoc];

    public static long MAIN_LOOP;

    static {
        Gdx.app.debug("cat-engine", "==========================screen resolution " + Gdx.graphics.getWidth() + "-" + Gdx.graphics.getHeight());

        // The width is checked before the height, and IP5 before the others, so a 1136x640 screen
        // is IP5, 1024x768 is IPAD and 1920x1080 falls through to ANDROID; any screen with a 480
        // side, such as 800x480, also counts as IP4S.
        if (Gdx.graphics.getWidth() == 1136 || Gdx.graphics.getHeight() == 1136) {
            deviceType = IP5;
        } else if (Gdx.graphics.getWidth() == 960 || Gdx.graphics.getHeight() == 960
                || Gdx.graphics.getWidth() == 480 || Gdx.graphics.getHeight() == 480) {
            deviceType = IP4S;
        } else if (Gdx.graphics.getWidth() == 2048 || Gdx.graphics.getHeight() == 2048
                || Gdx.graphics.getWidth() == 1024 || Gdx.graphics.getHeight() == 1024) {
            deviceType = IPAD;
        } else {
            deviceType = ANDROID;
        }
    }

    /**
     * Item file layout is a UTF definition name, an int count, then one UTF name per item, and an
     * item's array index becomes its id; on any read error the failure is logged and itemList
     * keeps whatever was assigned or filled so far.
     */
    public static void loadItem() {
        try {
            DataInputStream dis = Tool.getDataInputStream(defRoot + defItem + ".bin");

            // definition name, not used
            dis.readUTF();

            int len = dis.readInt();

            itemList = new Item[len];

            for (int i = 0; i < len; i++) {
                itemList[i] = new Item(i, dis.readUTF());
            }

            dis.close();

        } catch (Exception e) {
            CatLog.printError(e);
        }
    }

    /**
     * Enemy records are read by each template itself, so the per-record layout lives in
     * EnemyTemplate.read and must stay in step with the file; a failure part-way leaves later
     * slots null.
     */
    public static void loadEnemy() {
        try {
            DataInputStream dis = Tool.getDataInputStream(defRoot + defEnemy + ".bin");

            // definition name, not used
            dis.readUTF();

            int len = dis.readInt();
            enemys = new EnemyTemplate[len];

            for (int i = 0; i < len; i++) {
                enemys[i] = new EnemyTemplate(i);
                enemys[i].read(dis);
            }

            dis.close();

        } catch (Exception e) {
            CatLog.printError(e);
        }
    }

    public static void loadNpc() {
        try {
            DataInputStream dis = Tool.getDataInputStream(defRoot + defNpc + ".bin");

            // definition name, not used
            dis.readUTF();

            int len = dis.readInt();

            npcList = new Npc[len];

            for (int i = 0; i < len; i++) {
                // Java evaluates arguments left to right, so the three strings are read in file
                // order and map to the constructor parameters in that order.
                npcList[i] = new Npc(dis.readUTF(), dis.readUTF(), dis.readUTF());
            }

            dis.close();

        } catch (Exception e) {
            CatLog.printError(e);
        }
    }

    public static void loadMission() {
        try {
            DataInputStream dis = Tool.getDataInputStream(defRoot + defMission
                    + ".bin");

            // definition name, not used
            dis.readUTF();

            int len = dis.readInt();

            missions = new Mission[len];

            for (int i = 0; i < len; i++) {
                // The two ints are read before the two strings because argument evaluation runs
                // left to right, so the file must store each mission as int, int, UTF, UTF.
                missions[i] = new Mission(dis.readInt(), dis.readInt(), dis
                        .readUTF(), dis.readUTF());
            }

            dis.close();

        } catch (Exception e) {
            CatLog.printError(e);
        }
    }


    public static void loadBin() {
        // The flag is set before any loading, so a second call returns at once even if the first
        // one failed part-way and logged errors.
        if (loaded)
            return;
        loaded = true;

        // Settings load first, then items, missions, NPCs and enemies, each from its own file.
        loadSetting();
        loadItem();
        loadMission();
        loadNpc();
        loadEnemy();

        // With maxRMSLoc at 1 this probes only slot 0, at rmsPath + rmsName + "0".
        for (int i = 0; i < maxRMSLoc; i++) {
            rmsExists[i] = rmsExists(i, rmsPath + rmsName + i);
        }
    }

    /**
     * Returns true only when the slot file exists and its first two UTF strings (date, then time)
     * read cleanly into rmsDate and rmsTime at index.
     */
    public static boolean rmsExists(int index, String url) {
        // When the save folder is missing it is created and false is returned at once, leaving
        // rmsDate and rmsTime for that index unchanged.
        if (!Gdx.files.external(rmsPath).exists()) {
            Gdx.files.external(rmsPath).mkdirs();
            return false;
        }
        DataInputStream dis = null;
        try {
            FileHandle file = Gdx.files.external(url);
            if (file.exists()) {
                dis = new DataInputStream(file.read());
                rmsDate[index] = dis.readUTF();
                rmsTime[index] = dis.readUTF();
                Gdx.app.debug("cat-engine", url + " exists:" + rmsDate[index]);
                return true;
            }
        } catch (Exception e) {
            CatLog.printError(e);
            rmsDate[index] = "无记录";
            rmsTime[index] = "";
        } finally {
            StreamUtils.closeQuietly(dis);
        }
        return false;
    }

    /**
     * Stores the frame time given in frameTime into FRAME_PER_MM.
     */
    public static void setFrameDuration(int frameTime) {
        FRAME_PER_MM = frameTime;
    }

    /**
     * The direction checks accept either the arrow code or its keypad digit: 2 up, 8 down, 4 left,
     * 6 right.
     */
    public static final boolean Up() {
        return (keyState == KEY_UP) || (keyState == KEY_NUM2);
    }

    public static final boolean Down() {
        return (keyState == KEY_DOWN) || (keyState == KEY_NUM8);
    }

    public static final boolean Left() {
        return (keyState == KEY_LEFT) || (keyState == KEY_NUM4);
    }

    public static final boolean Right() {
        return (keyState == KEY_RIGHT) || (keyState == KEY_NUM6);
    }

    /**
     * With AUTO_FIRE on, this is true on every check, whatever keyState holds.
     */
    public static final boolean Fire() {
        if (AUTO_FIRE) {
            return true;
        }
        return (keyState == KEY_FIRE) || (keyState == KEY_NUM5);
    }

    /**
     * Unlike Fire, this also accepts the left soft key and ignores AUTO_FIRE.
     */
    public static final boolean Confirm() {
        return (keyState == KEY_FIRE) || (keyState == KEY_NUM5)
                || (keyState == KEY_CMDLEFT);
    }

    public static final boolean LeftCmd() {
        return (keyState == KEY_CMDLEFT);
    }

    public static final boolean Cancel() {
        return (keyState == KEY_CMDRIGHT);
    }

    public static final boolean Star() {
        return (keyState == KEY_STAR);
    }

    public static final boolean Pound() {
        return (keyState == KEY_POUND);
    }

    /**
     * Returns 0 when keyState is KEY_NUM1 and -1 for any other state.
     */
    public static final int MagicKeys() {
        int val = -1;
        if (keyState == KEY_NUM1)
            val++;
        return val;
    }

    /**
     * True for every non-zero keyState, including the negative arrow and soft key codes.
     */
    public static final boolean AnyKey() {
        return !(keyState == 0);
    }

    /**
     * Tests key as a bit mask against BaseGame.curKeyCode, so it can see several held keys at
     * once, unlike the keyState checks above; a key value of 0 always yields false.
     */
    public static final boolean isKeyDown(int key) {
        return (BaseGame.curKeyCode & key) != 0;
    }

    /**
     * Clears every form of pending input, the pressed flag, the queued keys, the current key code
     * and the touch flag, so no key checks true until new input arrives.
     */
    public static void resetKeyState() {
        SimpleGame.keyPressed = false;
        SimpleGame.tempKey.removeAllElements();
        keyState = 0;
        pointerPressed = false;
    }

    /**
     * Call this before setDevSize, because the scale factors there divide by scrWidth and
     * scrHeight.
     */
    public static void setScreenResolution(int w, int h) {
        scrWidth = w;
        scrHeight = h;
        halfScrW = scrWidth >> 1;
        halfScrH = scrHeight >> 1;
    }

    public static void setHUDResolution(int w, int h) {
        HUDWidth = w;
        HUDHeight = h;
        halfHUDW = HUDWidth >> 1;
        halfHUDH = HUDHeight >> 1;
    }

    public static void setDevSize(int width, int height) {
        Global.DEV_WIDTH = width;
        Global.DEV_HEIGHT = height;

        // Adding 0f forces float division: a 1280x768 device over an 800x480 screen gives 1.6 for
        // both, where integer division would truncate to 1.
        SCALE_WIDTH = (Global.DEV_WIDTH + 0f) / (scrWidth + 0f);
        SCALE_HEIGHT = (Global.DEV_HEIGHT + 0f) / (scrHeight + 0f);
    }

    /**
     * Passes fps on to the running adapter, then sets DELTA to fps divided by 1000, so 30 gives
     * 0.03.
     */
    public static void setFps(int fps) {
        StageApplicationAdapter.instance.setFps(fps);
        DELTA = (fps + 0f) / (1000f);
    }

    /**
     * Each ORG_ constant equals its KEY_ counterpart, so the 19 listed codes map to themselves;
     * any other code becomes 0, which AnyKey and the other key checks treat as no key pressed.
     */
    public static int standardKey(int keycode) {
        switch (keycode) {
            case ORG_KEY_FIRE:
                return KEY_FIRE;
            case ORG_KEY_NUM1:
                return KEY_NUM1;
            case ORG_KEY_NUM2:
                return KEY_NUM2;
            case ORG_KEY_NUM3:
                return KEY_NUM3;
            case ORG_KEY_NUM4:
                return KEY_NUM4;
            case ORG_KEY_NUM5:
                return KEY_NUM5;
            case ORG_KEY_NUM6:
                return KEY_NUM6;
            case ORG_KEY_NUM7:
                return KEY_NUM7;
            case ORG_KEY_NUM8:
                return KEY_NUM8;
            case ORG_KEY_NUM9:
                return KEY_NUM9;
            case ORG_KEY_NUM0:
                return KEY_NUM0;
            case ORG_KEY_CMDRIGHT:
                return KEY_CMDRIGHT;
            case ORG_KEY_UP:
                return KEY_UP;
            case ORG_KEY_DOWN:
                return KEY_DOWN;
            case ORG_KEY_LEFT:
                return KEY_LEFT;
            case ORG_KEY_RIGHT:
                return KEY_RIGHT;
            case ORG_KEY_STAR:
                return KEY_STAR;
            case ORG_KEY_POUND:
                return KEY_POUND;
            case ORG_KEY_CMDLEFT:
                return KEY_CMDLEFT;
            default:
                return 0;
        }
    }
}
