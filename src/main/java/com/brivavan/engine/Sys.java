/*
 * Holds engine-wide settings as mutable static fields: feature switches, timing, fonts, language
 * choice and resource paths that all hang off one root prefix. The static block builds the shared
 * fonts when the class is first used. setRootSuffix rebuilds the path fields from a new prefix, so
 * a path read before that call keeps the old prefix. loadSetting reads the setting file found
 * under the current root. It assigns known keys to fields and puts other keys in properties, which
 * getStrProperty and getIntProperty read.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Font;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 系统配置和控制
 */
public class Sys {
    public static boolean DEFINE_J2ME = true;
    public static boolean BYTE_LOGIC_MAP = true;
    /**
     * Action.getFrame multiplies its time argument by this before comparing it with frame
     * durations; with 50, a time of 3 becomes 150.
     */
    public static int FRAME_PER_MM = 50;

    public static boolean DEBUG_DRAW_ON = false;
    public static float DELTA = 0.05f;// 每帧时间周期

    /**
     * NPC
     */
    public static int NPC_CLOSE_DISTANCE = 32;
    public static boolean NPC_COLLIDABLE = false;
    public static boolean NPC_SHOWNAME = true;

    /**
     * SHADOW_DOWN single direction down fix in pixel
     **/
    public static int SHADOW_DOWN_FIXPIX = -6;

    public static final boolean DEFAULT_ENABLE_FREE_ROTATE = false;

    /**
     * Both are measured from font in the static block, not from the other fonts.
     */
    public static float fontHeight, fontWidth;

    public static Font font, fontLarge, fontMedium, fontSmall, fontFree, fontBoldFree, fontItalicFree;

    public static int alfLevel = 196;
    public static boolean antiAlias = false;

    public static final int DIR4 = 0;
    public static final int DIR8 = 1;
    public static final int DIR2 = 2;
    /**
     * Meant to hold DIR4, DIR8 or DIR2; until it is assigned, the default 0 equals DIR4.
     */
    public static int ASTAR_DIRECT;

    public static final String mapLink = "Link";
    public static final String roleTask = "Task";
    public static final String roleEmo = "Emo";

    /**
     * 日志，fps..置顶的字符串
     */
    public static String[] logString = new String[10];
    /**
     * true 时模块数据带有层级字节
     */
    public static boolean ENABLE_AVATAR = false;

    public static boolean AUTO_FIRE = false;


    public static boolean MODE_UNDEAD = false;


    /**
     * 显示雷达
     */
    public static boolean ENABLE_RADAR = true;

    /**
     * 刷新地图敌人
     */
    public static boolean ENABLE_REFRESHENEMY = true;

    /**
     * 调整相机移动的间距
     */
    public static int cameraMoveStep = 10;

    /**
     * 当前选择的语言
     */
    public static int lan = 0;

    /**
     * 默认语言 0：英语
     */
    public static int defaultLanguage = 0;

    /**
     * Indexed by the language constants EN to IT below, with ten entries each; the empty first
     * entry gives English the base file names.
     */
    public static String[] lanResSuffix = {"", "_cnzh.png", "_cntw.png", "_ja.png", "_ko.png", "_de.png", "_ru.png",
            "_fr.png", "_es.png", "_it.png"};

    /**
     * Same indexing as lanResSuffix; only fontRoot uses it here.
     */
    public static String[] lanFolderSuffix = {"", "_cnzh", "_cntw", "_ja", "_ko", "_de", "_ru", "_fr", "_es", "_it"};

    /**
     * 支持的语言
     */
    public static boolean[] lanSupport = new boolean[]{true, false, false, false, false, false, false, false, false,
            false};

    /**
     * These values index lanResSuffix, lanFolderSuffix and lanSupport, so any new language needs
     * an entry in all three arrays.
     */
    public static final int EN = 0;
    public static final int CN_ZH = 1;
    public static final int CN_TW = 2;
    public static final int JA = 3;
    public static final int KO = 4;
    public static final int DE = 5;
    public static final int RU = 6;
    public static final int FR = 7;
    public static final int ES = 8;
    public static final int IT = 9;

    public static String rootSuffix = "td/rpg/";
    public static String modelRoot = rootSuffix + "model/";
    public static String avatarRoot = rootSuffix + "avatar/";
    public static String scriptRoot = rootSuffix + "script/";
    public static String spriteRoot = rootSuffix + "sprite/";
    /**
     * Computed from lan when the class loads; setLanguage does not rebuild it, only setRootSuffix
     * does, so set the language first if the font folder must follow it.
     */
    public static String fontRoot = rootSuffix + "font" + lanFolderSuffix[lan] + "/";
    public static String imgRoot = rootSuffix + "img/";
    public static String mapRoot = rootSuffix + "map/";
    public static String defRoot = rootSuffix + "def/";
    public static String soundRoot = rootSuffix + "sound/";
    public static String physicsRoot = rootSuffix + "physics/";
    public static String particleRoot = rootSuffix + "particle/";
    public static String sceneRoot = rootSuffix + "scene/";
    /**
     * infoRoot and rmsRoot are the root folder itself, with nothing appended.
     */
    public static String infoRoot = "" + rootSuffix;
    public static String addPngRoot = rootSuffix + "add/";
    public static String uiRoot = rootSuffix + "ui/";
    public static String xmlRoot = rootSuffix + "xml/";

    /**
     * The file loadSetting reads; it moves with setRootSuffix.
     */
    public static String setting = rootSuffix + "setting.ini";
    public static String rmsRoot = "" + rootSuffix;
    public static String debugFile = rootSuffix + "debug.property";
    public static String initScript = "init";

    public static String initMap = "Map00";

    public static int initX = 0;
    public static int initY = 0;

    public static String defItem = "Item";
    public static String defMission = "Mission";
    public static String defNpc = "Npc";
    public static String defEnemy = "Enemy";

    /**
     * Maps String keys to String values; loadSetting fills it only with keys it does not handle
     * itself.
     */
    public static Hashtable properties = new Hashtable();

    static {
        font = Font.getFont(0, 0, 8);
        fontHeight = font.getHeight();
        // Width is taken from a full-width Chinese character rather than a Latin one.
        fontWidth = font.charWidth('啊');

        fontLarge = Font.getFont(0, 0, 16);
        fontMedium = Font.getFont(0, 0, 0);
        fontSmall = Font.getFont(0, 0, 8);
        fontFree = Font.getFont(0, 0, 32);
        fontBoldFree = Font.getFont(0, 1, 32);
        fontItalicFree = Font.getFont(0, 2, 32);
    }

    /**
     * 设定当前语言
     *
     * @param lan
     */
    public static void setLanguage(int lan) {
        // Only the index is stored; fontRoot and the other paths are not recomputed here.
        Sys.lan = lan;
    }

    /**
     * 设定支持的语言
     *
     * @param lans
     */
    public static void setSupportedLanguage(int... lans) {
        // Each given index is switched on and none is ever switched off; an index outside 0 to 9
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < lans.length; i++) {
            lanSupport[lans[i]] = true;
        }
    }

    /**
     * 查询是否支持这种语言
     *
     * @param lan
     */
    public static boolean isSupported(int lan) {
        // Same 0 to 9 range as lanSupport; other values throw.
        return lanSupport[lan];
    }

    public static void setDefaultLanguage(int defaultLanguage) {
        Sys.defaultLanguage = defaultLanguage;
    }

    public static int getDefaultLanguage() {
        return Sys.defaultLanguage;
    }

    /**
     * @param rootSuffix the rootSuffix to set
     */
    public static void setRootSuffix(String rootSuffix) {
        // The prefix is joined to each folder name with no separator, so it needs a trailing
        // slash, like the default "td/rpg/".
        Sys.rootSuffix = rootSuffix;
        Sys.modelRoot = rootSuffix + "model/";
        Sys.avatarRoot = rootSuffix + "avatar/";
        Sys.scriptRoot = rootSuffix + "script/";
        Sys.spriteRoot = rootSuffix + "sprite/";
        // Uses the language selected at the time of this call.
        Sys.fontRoot = rootSuffix + "font" + lanFolderSuffix[lan] + "/";
        Sys.imgRoot = rootSuffix + "img/";
        Sys.mapRoot = rootSuffix + "map/";
        Sys.defRoot = rootSuffix + "def/";
        Sys.soundRoot = rootSuffix + "sound/";
        Sys.physicsRoot = rootSuffix + "physics/";
        Sys.particleRoot = rootSuffix + "particle/";
        Sys.sceneRoot = rootSuffix + "scene/";
        Sys.infoRoot = "" + rootSuffix;
        Sys.addPngRoot = rootSuffix + "add/";
        Sys.uiRoot = rootSuffix + "ui/";
        Sys.xmlRoot = rootSuffix + "xml/";

        Sys.setting = rootSuffix + "setting.ini";
        Sys.rmsRoot = "" + rootSuffix;
        Sys.debugFile = rootSuffix + "debug.property";
    }

    public static void loadSetting() {
        // try-with-resources closes the stream; an IOException is logged and leaves every field at
        // its previous value.
        try (DataInputStream dis = Tool.getDataInputStream(setting)) {

            // The buffer is sized from available() and filled by one read call.
            byte buffer[] = new byte[dis.available()];

            dis.read(buffer);
            // Bytes are decoded with the platform default charset.
            String content = new String(buffer);

            // Lines are split on "\r\n"; each line is then split on single spaces into a key token
            // and a value token, and any further tokens are ignored.
            String s[] = Tool.split(content, "\r\n");

            for (int i = 0; i < s.length; i++) {
                String ss[] = Tool.split(s[i], " ");
                for (int j = 0; j < ss.length; j++) {
                    ss[j] = ss[j].trim();
                }
                // Lines with fewer than two tokens are skipped; for example "initX 12" sets initX
                // to 12.
                if (ss.length >= 2) {
                    if (ss[0].equals("item")) {
                        defItem = ss[1];
                    } else if (ss[0].equals("enemy")) {
                        defEnemy = ss[1];
                    } else if (ss[0].equals("mission")) {
                        defMission = ss[1];
                    } else if (ss[0].equals("npc")) {
                        defNpc = ss[1];
                    } else if (ss[0].equals("map")) {
                        initMap = ss[1];
                    } else if (ss[0].equals("initScript")) {
                        initScript = ss[1];
                    } else if (ss[0].equals("initX")) {
                        // A non-numeric value throws NumberFormatException, which the IOException
                        // handler does not catch.
                        initX = Integer.parseInt(ss[1]);
                    } else if (ss[0].equals("initY")) {
                        initY = Integer.parseInt(ss[1]);
                    } else if (ss[0].equals("debug")) {
                        // Only the exact text "true" turns drawing on; any other value turns it
                        // off.
                        if (ss[1].equals("true")) {
                            DEBUG_DRAW_ON = true;
                        } else {
                            DEBUG_DRAW_ON = false;
                        }
                    } else {
                        if (ss.length >= 2) {
                            Gdx.app.debug("cat-engine", "put attr " + ss[0] + " value " + ss[1]);
                            // A key that appears twice keeps its last value.
                            properties.put(ss[0], ss[1]);
                        }
                    }
                }
            }

        } catch (IOException e) {
            CatLog.printError(e);
        }
    }

    public static String getStrProperty(String strkey) {
        // Returns null when the key was not in the setting file.
        return (String) properties.get(strkey);
    }

    public static int getIntProperty(String strkey) {
        // An absent key passes null to Integer.parseInt, which throws NumberFormatException.
        return Integer.parseInt((String) properties.get(strkey));
    }

}
