/*
 * Holds one tile map in memory: it parses a binary map stream into tile grids, a passability grid,
 * three levels of still or animated blocks, NPC roles, events, map links and background layers,
 * then draws them each frame in depth order and answers passability queries. loadMap drives
 * loading in a fixed stream order (base map, NPCs, events, links, layers) and ends by focusing the
 * view and making the map manager current. The viewport fields viewX, viewY, viewWidth and
 * viewHeight are shared by drawing, culling and focus code and are clamped by adjustViewPort and
 * drawNormalTile. clear drops images but keeps structure so reload can rebuild them, release drops
 * the structure too, and save and load persist the map name, hero tile and NPC state.
 */
package com.brivavan.engine.map.perspective;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.Map;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.map.sprite.StillBlock;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.Saveable;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.ResManager;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Implements Saveable through save and load below, which must write and read the same fields in
 * the same order.
 */
public class PMap extends ResManager implements Map, Saveable {

    /**
     * Level codes selecting which block array the insert and remove methods edit: 0 is
     * mapSprite_bottom, 1 is mapSprite, 2 is mapSprite_top.
     */
    public static final int LEVEL_BOTTOM = 0;
    public static final int LEVEL_NORMAL = 1;
    public static final int LEVEL_TOP = 2;
    public static final int MORNING = 0, NOON = 1, SUNSET = 2, NIGHT = 3;
    /**
     * Bytes per NPC record in the map stream: three ints (tile x, tile y, role id) plus move-style
     * and facing bytes, 4+4+4+1+1 = 14; skipNpc relies on it.
     */
    public static final int npcDataLen = 14;
    /**
     * Static, so every map shares it; loadBaseMap overwrites it with the stream's tile size, and
     * all tiles are treated as square.
     */
    public static int tileWH = 16;

    public MapManager mm;
    /**
     * Indexed [layer][row][column]; a cell stays null where the stream gave a negative tile code.
     */
    public MapTile[][][] mapArray;
    /**
     * Indexed [row][column]; 0 means walkable, and any other value is a pass type that the typed
     * canPass, isPassType and getPassType can test.
     */
    public byte[][] pass;
    /**
     * Number of valid entries in sortedSprite from the last re-sort; entries past it are stale.
     */
    public int spriteSum;
    /**
     * Cached depth-ordered mix of roles and normal-level blocks, built by the sorting pass of
     * drawSprites and replayed on later frames; sized roleList.size plus mapSprite.length.
     */
    public Block[] sortedSprite;
    public Block[] mapSprite;
    /**
     * One link marker per map link, placed at the centre of the link rectangle and drawn each
     * frame.
     */
    public Block[] jumpSprite;
    public MapLink[] mapLinkList;
    public Image[] mapImg;
    public int viewX, viewY, viewWidth, viewHeight;
    public int mapRealWidth, mapRealHeight;
    public int tileXSum, tileYSum;
    /**
     * Despite the names, these hold the index of the tile under the view's right and bottom edges,
     * not a count; drawNormalTile loops up to them inclusively.
     */
    public int viewTileXSum, viewTileYSum;
    /**
     * Set whenever roles or normal blocks change, so the next drawSprites call rebuilds
     * sortedSprite.
     */
    public boolean needSortSpr = true;
    public boolean openRadar;
    /**
     * When set, paint shows only roles over the background colour.
     */
    public boolean shutDownMap;
    public boolean forceRect;
    public boolean needResetBuff;
    public boolean pauseNpcAction;
    public String[] imgName;
    public RoleList roleList;
    public Vector evtList = new Vector(10, 10);// 保存地图中的所有事件
    /**
     * Animated blocks whose animation reports a collision area for their rotation; filled while
     * blocks are loaded.
     */
    public Vector excitableBlock = new Vector(8, 8);
    /**
     * Animated blocks whose animation reports a hurt area for their rotation.
     */
    public Vector hittableBlock = new Vector(8, 8);
    public MapLayer[] layer;
    public int bgColor;
    public int viewTileYStart;
    public int viewTileXStart;

    public int tileLayer;
    public String mapName, mapPlace;
    /**
     * Set by clear and reset by reload and loadMap; reload does nothing unless it is set.
     */
    public boolean cleared;
    public Block[] mapSprite_top, mapSprite_bottom;
    public int no;
    /**
     * When set, setFocusByRole recentres the view on the focused role once and then clears it.
     */
    public boolean needResetOffset = true;
    public boolean needSortBottomSpr;
    public boolean needSortTopSpr;

    public PMap(MapManager mapManager) {
        this.mm = mapManager;
        roleList = new RoleList(this);
    }

    /**
     * Builds the map and loads the named map at once, passing the hero tile and the NPC and
     * auto-event flags through to loadMap.
     */
    public PMap(MapManager game, String mapName, int tileWidth, int tileHeight, boolean ignoreNpc, boolean RunAutoEvent, int mapLayer) {
        this(game);
        loadMap(mapName, tileWidth, tileHeight, ignoreNpc, RunAutoEvent);
    }

    /**
     * Frees tile images and clears every block, layer and role, but keeps the arrays and imgName
     * so reload can rebuild the images later. Sprite and layer arrays are touched only when
     * mapArray exists, since all of them are filled in the same load.
     */
    public void clear() {
        Gdx.app.debug("cat-engine", "=========================================PMap.clear()");
        if (mapArray != null) {
            for (int i = 0; i < mapArray.length; i++) {
                for (int j = 0; j < mapArray[i].length; j++) {
                    for (int k = 0; k < mapArray[i][j].length; k++) {
                        if (mapArray[i][j][k] != null && mapArray[i][j][k].img != null) {
                            mapArray[i][j][k].img.recycle();
                            mapArray[i][j][k].img = null;
                        }
                    }
                }
            }

            for (int i = 0; i < mapSprite_bottom.length; i++) {
                mapSprite_bottom[i].clear();
            }

            for (int i = 0; i < mapSprite.length; i++) {
                mapSprite[i].clear();
            }

            for (int i = 0; i < mapSprite_top.length; i++) {
                mapSprite_top[i].clear();
            }

            for (int i = 0; i < layer.length; i++) {
                layer[i].clear();
            }

            for (Role node = roleList.start; node != null; node = node.next) {
                node.clear();
            }
        }
        // Runs even when no map was loaded, so the superclass cache is emptied in both cases.
        clearHash();
        cleared = true;
    }

    /**
     * This class's clear overrides the superclass clear, so this method is the way to reach the
     * superclass version.
     */
    public void clearHash() {
        super.clear();
    }

    /**
     * Also sets the stage limit rectangle to the full view size, undoing any smaller rectangle set
     * by setForceMinRect.
     */
    public void setViewport(int x, int y, int width, int height) {
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;
        StageApplicationAdapter.instance.setLimitRect(0, 0, viewWidth, viewHeight);
    }

    /**
     * When enabled, shrinks the limit rectangle to the screen's aspect ratio and centres it in the
     * view. Example: view 480x320 and screen 800x480 give ratios 0.6 and 0.667, so the height
     * shrinks to 0.6 * 480 = 288 and the rectangle is (0, 16, 480, 288).
     */
    public void setForceMinRect(boolean forceMinRect) {
        forceRect = forceMinRect;
        if (forceMinRect) {
            int rectWidth = viewWidth;
            int rectHeight = viewHeight;
            // Equal ratios fall through both branches and keep the full view.
            if ((float) viewWidth / Global.scrWidth > (float) viewHeight / Global.scrHeight) {
                rectWidth = (int) ((float) viewHeight / Global.scrHeight * Global.scrWidth);
            } else if ((float) viewWidth / Global.scrWidth < (float) viewHeight / Global.scrHeight) {
                rectHeight = (int) ((float) viewWidth / Global.scrWidth * Global.scrHeight);
            }
            StageApplicationAdapter.instance.setLimitRect((viewWidth - rectWidth) / 2, (viewHeight - rectHeight) / 2, rectWidth, rectHeight);
            return;
        }
        StageApplicationAdapter.instance.setLimitRect(0, 0, viewWidth, viewHeight);
    }

    /**
     * Drops the map structures after clear so they can be collected; roleList itself and imgName
     * are kept.
     */
    public void release() {
        clear();
        if (mapArray != null) {
            for (int i = 0; i < mapArray.length; i++) {
                mapArray[i] = null;
            }

            mapArray = null;

            for (int i = 0; i < pass.length; i++) {
                pass[i] = null;
            }

            pass = null;

            jumpSprite = null;

            mapSprite_bottom = null;
            mapSprite = null;
            mapSprite_top = null;
            mapLinkList = null;

            layer = null;
        }
    }

    /**
     * Rebuilds every tile image from imgName after clear, then reloads blocks and roles and
     * re-clamps the view.
     */
    public void reload() {
        if (!cleared) {
            return;
        }
        Gdx.app.debug("cat-engine", "=================map reload=================");
        Image[] img = new Image[imgName.length];
        int[] imgNO = new int[imgName.length];

        int imgSum = 0;

        for (int i = 0; i < img.length; i++) {
            img[i] = Tool.getImage(Sys.imgRoot + imgName[i]);
            // Whole tiles in this sheet; imgNO keeps a running total so sheet i owns cell indices
            // imgNO[i-1] through imgNO[i]-1.
            int imgTileSum = (img[i].getWidth() / getCellWidth()) * (img[i].getHeight() / getCellHeight());
            imgNO[i] = (i == 0) ? imgTileSum : (imgNO[i - 1] + imgTileSum);
            imgSum += imgTileSum;
        }

        int width = tileWH;
        int height = tileWH;

        Image[] cellImgs = new Image[imgSum];
        for (int i = 0; i < imgNO.length; i++) {
            int imgTileModul = img[i].getWidth() / width;
            int imgStart = (i == 0) ? 0 : imgNO[i - 1];
            int imgEnd = imgNO[i];

            for (int j = imgStart; j < imgEnd; j++) {
                int k = j - imgStart;
                // Cells run left to right, then top to bottom. Example with a 64 px wide sheet and
                // 16 px tiles: imgTileModul = 4, so local cell k = 5 is cut at x = 5 % 4 * 16 =
                // 16, y = 5 / 4 * 16 = 16.
                cellImgs[j] = Image.createImage(img[i], k % imgTileModul * width, k / imgTileModul * height, width, height, 0);
            }
        }

        for (int i = 0; i < mapArray.length; i++) {
            for (int j = 0; j < mapArray[i].length; j++) {
                for (int k = 0; k < mapArray[i][j].length; k++) {
                    // Tile codes index the global cell list across all sheets, so a code from the
                    // second sheet is offset by the first sheet's tile count.
                    if (mapArray[i][j][k] != null && mapArray[i][j][k].no >= 0) {
                        mapArray[i][j][k].img = cellImgs[mapArray[i][j][k].no];
                    }
                }
            }
        }

        // Only the local array slots are dropped; tiles keep their own references to the cell
        // images.
        for (int i = 0; i < imgSum; i++) {
            cellImgs[i] = null;
        }
        // Any block that is not a StillBlock is cast to AnimatedBlock, so these arrays must hold
        // only those two kinds.
        for (int i = 0; i < mapSprite_bottom.length; i++) {
            if (mapSprite_bottom[i] instanceof StillBlock) {
                StillBlock b = (StillBlock) mapSprite_bottom[i];
                b.img = getImage(b.name);
            } else {
                AnimatedBlock b = (AnimatedBlock) mapSprite_bottom[i];
                b.reload();
            }
        }

        for (int i = 0; i < mapSprite.length; i++) {
            if (mapSprite[i] instanceof StillBlock) {
                StillBlock b = (StillBlock) mapSprite[i];
                b.img = getImage(b.name);
            } else {
                AnimatedBlock b = (AnimatedBlock) mapSprite[i];
                b.reload();
            }
        }

        for (int i = 0; i < mapSprite_top.length; i++) {
            if (mapSprite_top[i] instanceof StillBlock) {
                StillBlock b = (StillBlock) mapSprite_top[i];
                b.img = getImage(b.name);
            } else {
                AnimatedBlock b = (AnimatedBlock) mapSprite_top[i];
                b.reload();
            }
        }

        for (Role node = roleList.start; node != null; node = node.next) {
            node.reload();
        }

        // Recomputes the clamped view and the visible tile range for the rebuilt map.
        adjustViewPort();
        cleared = false;
    }

    /**
     * Loads a map file and makes it current. The stream is read in a fixed order (base map, NPCs,
     * events, links, layers with background colour), so each reader or skipper must consume
     * exactly the bytes of its section. tileX and tileY give the hero's tile, used only when the
     * NPC section did not place the hero.
     */
    public void loadMap(String mapURL, int tileX, int tileY, boolean ignoreNpc, boolean RunAutoEvent) {

        SimpleGame.setLoadingProgress(0);
        this.mm.game.repaint();

        // Scripts from the previous map are dropped before anything is released.
        ScInterPreter.clearScript();
        ScInterPreter.clearBufScript();

        mm.game.forceRepaint();

        // The previous map is released and roles, block lists and events are emptied, so the new
        // map starts with none.
        release();
        roleList.removeAll();
        excitableBlock.removeAllElements();
        hittableBlock.removeAllElements();
        evtList.removeAllElements();
        roleList.removeAll();

        cleared = false;

        // Example: "town" becomes "town.map"; a name already ending in .map is kept.
        if (!mapURL.endsWith(".map")) {
            mapURL = mapURL + ".map";
        }

        this.mapName = mapURL;

        DataInputStream dis = Tool.getDataInputStream(Sys.mapRoot + mapURL);
        // Loading progress runs 0, 20, 30, 50, 70, 80, 90, 100 across this method and loadBaseMap,
        // with a forced repaint after each step.
        SimpleGame.loadingStop = 20;

        mm.game.forceRepaint();

        try {

            loadBaseMap(dis);
            // Clamps the view to the new map size before any role is placed.
            adjustViewPort();

            boolean loadEvent = true;
            // With ignoreNpc, both sections are skipped byte for byte and the flag stays true, so
            // the hero is not moved to tileX and tileY below.
            if (ignoreNpc) {
                skipNpc(dis);
                skipEvent(dis);
                loadEvent = true;
            } else {
                // The flag comes back true only when an NPC record carried the main hero's id.
                loadEvent = loadNpc(dis);
                loadEvent(dis, RunAutoEvent);

            }

            SimpleGame.loadingStop = 70;
            mm.game.forceRepaint();

            // The link count is a signed byte, so at most 127 links are read.
            byte linkNum = dis.readByte();
            mapLinkList = new MapLink[linkNum];
            jumpSprite = new Block[linkNum];

            for (int i = 0; i < linkNum; i++) {
                mapLinkList[i] = new MapLink();
                mapLinkList[i].read(dis);

                AnimatedBlock linkSprite = new AnimatedBlock();
                // The marker sits at the centre of the link rectangle; a link at (32, 48) sized
                // 16x32 gets (40, 64).
                linkSprite.x = mapLinkList[i].x + mapLinkList[i].width / 2;
                linkSprite.y = mapLinkList[i].y + mapLinkList[i].height / 2;
                linkSprite.setAni(new Playerr(Sys.spriteRoot + "Link"), 0);

                jumpSprite[i] = linkSprite;
            }

            mm.game.forceRepaint();

            loadBgNFg(dis);

            SimpleGame.loadingStop = 80;
            mm.game.forceRepaint();

            if (!loadEvent) {
                // Places the heroes at the tile centre: with 16 px tiles, tile (3, 5) gives pixel
                // (56, 88).
                mm.setHeroesLoc(tileX * tileWH + tileWH / 2, tileY * tileWH + tileWH / 2);
            }

            mm.clearFollowPath();

            // Sized for every role plus every normal-level block, the most entries drawSprites can
            // place.
            sortedSprite = new Block[roleList.size + mapSprite.length];
            needSortSpr = true;

            mm.game.forceRepaint();

            // The focus is recentred only when roles were loaded; setFocusByRole still does
            // nothing while Global.focusNpc is -1.
            if (!ignoreNpc) {
                needResetOffset = true;
                setFocusByRole();
            }
            SimpleGame.loadingStop = 90;
            mm.game.forceRepaint();

            SimpleGame.loadingStop = 100;
            mm.game.forceRepaint();

            if (!ignoreNpc) {
                if (mm.equals(mm.game.currSubSys)) {
                    mm.game.setCurrSys(mm, 0, false, false, true);
                } else {
                    mm.game.setCurrSys(mm, 0, true, true, true);
                }
            }

            // Auto events run last, after the map is current and the view is set.
            if (RunAutoEvent) {
                runAutoEvent();
            }
        } catch (IOException e) {
            CatLog.printError(e);
        }
    }

    /**
     * Fires each event of type 1 by calling its checkEvent with the map manager.
     */
    public void runAutoEvent() {
        for (int i = 0; i < evtList.size(); i++) {
            Event tempEvent = (Event) evtList.elementAt(i);

            if (tempEvent.type == 1) {
                tempEvent.checkEvent(mm);
            }

        }
    }

    /**
     * Reads the layer count, lets each MapLayer read its own data, then reads the background
     * colour as an int that paint uses to clear the screen.
     */
    public void loadBgNFg(DataInputStream dis) throws IOException {
        byte layerNum = dis.readByte();

        layer = new MapLayer[layerNum];
        for (int i = 0; i < layerNum; i++) {
            layer[i] = new MapLayer(this);
            layer[i].read(dis);
        }

        bgColor = dis.readInt();
    }

    /**
     * Consumes event records without creating them. The 9 skipped bytes are the four shorts x, y,
     * width and height (8) plus the type byte (1); then once, the script path, 2 bytes of
     * cool-down and show follow, matching loadEvent's layout.
     */
    public void skipEvent(DataInputStream dis) throws IOException {
        int eventNum = dis.readInt();

        for (int i = 0; i < eventNum; i++) {
            dis.skip(9);
            dis.readBoolean();

            dis.readUTF();

            dis.skip(2);

            dis.readBoolean();
        }
    }

    /**
     * Reads each event record and registers it through ScFuncLib.loadEvent, with the script path
     * prefixed by Sys.scriptRoot.
     */
    public void loadEvent(DataInputStream dis, boolean RunAutoEvent) throws IOException {
        int eventNum = dis.readInt();

        for (int i = 0; i < eventNum; i++) {

            short x1 = dis.readShort();
            short y1 = dis.readShort();

            short width = dis.readShort();
            short height = dis.readShort();

            byte type = dis.readByte();
            boolean once = dis.readBoolean();

            String evtURL = dis.readUTF();
            evtURL = Sys.scriptRoot + evtURL;

            short CDTime = dis.readShort();
            boolean show = dis.readBoolean();

            // Type-1 events are registered only when RunAutoEvent is set; every other type is
            // always registered.
            if (RunAutoEvent || type != 1) {
                ScFuncLib.loadEvent(this, x1, y1, width, height, type, once, evtURL, CDTime, show);
            }
        }

    }

    /**
     * Skips the whole NPC section as record count times npcDataLen bytes.
     */
    public void skipNpc(DataInputStream dis) throws IOException {
        dis.skip(dis.readInt() * npcDataLen);// 跳过NPC数据
    }

    /**
     * Adds the heroes to roleList first, then reads each NPC record. A record whose id matches the
     * main hero moves the existing hero instead of creating a role, and the returned flag reports
     * whether that happened.
     */
    public boolean loadNpc(DataInputStream dis) throws IOException {
        mm.addHeroes(roleList);

        int npcLen = dis.readInt();

        boolean loadEvent = false;
        for (int i = 0; i < npcLen; i++) {
            int tileX, tileY;
            int rid;

            tileX = dis.readInt();
            tileY = dis.readInt();

            rid = dis.readInt();
            byte moveStyle = dis.readByte();
            byte faceTo = dis.readByte();

            Role mt = null;

            if (rid == mm.getMainHero().id)// 如果取到的是主角
            {
                mt = mm.getMainHero();
                mm.setHeroesLoc(tileX, tileY);
                Gdx.app.debug("cat-engine", "hero load at " + tileX + " " + tileY);
                loadEvent = true;
            } else {
                mt = new Role(rid, mm.getMainHero(), mm.entity, this);
                addRole(mt);
            }

            // Applied to both the hero and new roles, so the record's tile, move style and facing
            // always take effect.
            mt.setLocation(tileX, tileY);
            mt.setMoveStyle(moveStyle);
            mt.setDirForce(faceTo);
        }
        return loadEvent;
    }

    public void addRole(Role role) {
        roleList.add(role);
    }

    /**
     * Reads the base map section: sheet names, place name, tile size, grid size and layer count,
     * tile codes, tile rotations, the pass grid, optional enemies, then the three block levels.
     */
    public void loadBaseMap(DataInputStream dis) throws IOException {
        imgName = new String[dis.readByte()];

        for (int i = 0; i < imgName.length; i++) {
            imgName[i] = dis.readUTF();
        }

        mapPlace = dis.readUTF();

        // Both values go to the static tileWH, so it ends up holding the second one, while width
        // keeps the first for counting tiles.
        int width = tileWH = dis.readInt();
        int height = tileWH = dis.readInt();

        mapImg = new Image[imgName.length];
        int[] imgNO = new int[imgName.length];

        int imgSum = 0;

        for (int i = 0; i < mapImg.length; i++) {
            mapImg[i] = Tool.getImage(Sys.imgRoot + imgName[i]);
            // imgNO stores the running total after each sheet, so sheet i covers cell indices
            // imgNO[i-1] through imgNO[i]-1. Example: sheets of 12 and 8 tiles give imgNO = {12,
            // 20} and 20 cells in all.
            int imgTileSum = mapImg[i].getWidth() / width * (mapImg[i].getHeight() / height);
            imgSum += imgTileSum;
            imgNO[i] = imgSum;
        }

        SimpleGame.loadingStop = 30;
        mm.game.forceRepaint();

        tileXSum = dis.readInt();
        tileYSum = dis.readInt();

        tileLayer = dis.readByte();

        mapRealWidth = tileWH * tileXSum;
        mapRealHeight = tileWH * tileYSum;

        // The view starts at full screen size; setViewport can change it later.
        viewWidth = Global.scrWidth;
        viewHeight = Global.scrHeight;

        mapArray = new MapTile[tileLayer][tileYSum][tileXSum];

        Image[] cellImgs = new Image[imgSum];
        for (int i = 0; i < imgNO.length; i++) {
            int imgTileModul = mapImg[i].getWidth() / tileWH;
            int imgStart = (i == 0) ? 0 : imgNO[i - 1];
            int imgEnd = imgNO[i];

            for (int j = imgStart; j < imgEnd; j++) {
                int k = j - imgStart;
                cellImgs[j] = Image.createImage(mapImg[i], k % imgTileModul * tileWH, k / imgTileModul * tileWH, tileWH, tileWH, 0);
            }
        }

        // Codes are stored column by column: for each layer, all rows of column 0 come first, so
        // the loop runs x outside and y inside while the array is indexed [row][column].
        for (int i = 0; i < tileLayer; i++) {
            for (int j = 0; j < tileXSum; j++) {
                for (int k = 0; k < tileYSum; k++) {
                    int code = dis.readInt();

                    // A negative code marks an empty cell, which stays null.
                    if (code < 0) {
                        continue;
                    }

                    mapArray[i][k][j] = new MapTile(cellImgs[code], code);

                }
            }
        }

        for (int i = 0; i < imgSum; i++) {
            cellImgs[i] = null;

        }

        // Rotations follow the same column-major order, and one byte is read for every cell, empty
        // ones included, to stay aligned with the stream.
        for (int i = 0; i < tileLayer; i++) {
            for (int j = 0; j < tileXSum; j++) {
                for (int k = 0; k < tileYSum; k++) {

                    byte rotate = dis.readByte();

                    if (mapArray[i][k][j] != null) {
                        mapArray[i][k][j].setRotate(rotate);
                    }

                }
            }
        }

        // The pass grid has one entry per cell and no layer dimension, read in the same
        // column-major order.
        pass = new byte[tileYSum][tileXSum];

        for (int j = 0; j < tileXSum; j++) {
            for (int k = 0; k < tileYSum; k++) {
                if (Sys.BYTE_LOGIC_MAP) {
                    pass[k][j] = dis.readByte();
                } else {
                    // In boolean form, true means walkable and is stored as 0, while false becomes
                    // 1.
                    pass[k][j] = (byte) (dis.readBoolean() ? 0 : 1);
                }
            }
        }
        // 载入Enemy
        boolean loadEnemy = dis.readBoolean();
        // Enemy records are present only when the flag is true; each one is id, x and y, handed to
        // ScFuncLib.loadEnemy.
        if (loadEnemy) {
            int enemyNum = dis.readInt();
            for (int i = 0; i < enemyNum; i++) {
                int enemyID = dis.readInt();
                int enemyX = dis.readInt();
                int enemyY = dis.readInt();
                ScFuncLib.loadEnemy(this.mm, enemyID, 0, enemyX, enemyY);
            }
        }

        SimpleGame.loadingStop = 50;
        mm.game.forceRepaint();

        Block spriteTemp = null;

        // Each block record starts with a boolean: true for an animated block (int rotation and
        // animation path), false for a still block (rotation byte and image name), followed by the
        // shared x, y, width and height as ints and the hurt value and depth as shorts.
        int mapSpriteBottomLen = dis.readInt();
        mapSprite_bottom = new Block[mapSpriteBottomLen];

        for (int i = 0; i < mapSprite_bottom.length; i++) {
            if (dis.readBoolean()) {
                int spriteRotate = dis.readInt();
                String url = dis.readUTF();

                spriteTemp = new AnimatedBlock();
                ((AnimatedBlock) spriteTemp).setAni(url, spriteRotate);

                if (((AnimatedBlock) spriteTemp).ag.withCollisionBlock(spriteRotate)) {
                    excitableBlock.addElement(spriteTemp);
                }
                if (((AnimatedBlock) spriteTemp).ag.withHurtBlock(spriteRotate)) {
                    hittableBlock.addElement(spriteTemp);
                }
            } else {
                spriteTemp = new StillBlock();
                ((StillBlock) spriteTemp).setRotate(dis.readByte());

                ((StillBlock) spriteTemp).name = dis.readUTF();

                ((StillBlock) spriteTemp).img = getImage(((StillBlock) spriteTemp).name);
            }

            // id is the index within this level's array, so ids repeat across the three levels.
            spriteTemp.id = i;
            spriteTemp.x = dis.readInt();
            spriteTemp.y = dis.readInt();
            spriteTemp.width = dis.readInt();
            spriteTemp.height = dis.readInt();

            spriteTemp.hurtValue = dis.readShort();
            spriteTemp.depth = dis.readShort();

            mapSprite_bottom[i] = spriteTemp;
        }

        // The normal level uses the same record layout as the bottom level.
        int mapSpriteLen = dis.readInt();
        mapSprite = new Block[mapSpriteLen];
        for (int i = 0; i < mapSprite.length; i++) {
            if (dis.readBoolean()) {
                int spriteRotate = dis.readInt();
                String url = dis.readUTF();

                spriteTemp = new AnimatedBlock();
                ((AnimatedBlock) spriteTemp).setAni(url, spriteRotate);

                if (((AnimatedBlock) spriteTemp).ag.withCollisionBlock(spriteRotate)) {
                    excitableBlock.addElement(spriteTemp);
                }
                if (((AnimatedBlock) spriteTemp).ag.withHurtBlock(spriteRotate)) {
                    hittableBlock.addElement(spriteTemp);
                }
            } else {
                spriteTemp = new StillBlock();
                ((StillBlock) spriteTemp).setRotate(dis.readByte());

                ((StillBlock) spriteTemp).name = dis.readUTF();

                ((StillBlock) spriteTemp).img = getImage(((StillBlock) spriteTemp).name);
            }

            spriteTemp.id = i;
            spriteTemp.x = dis.readInt();
            spriteTemp.y = dis.readInt();
            spriteTemp.width = dis.readInt();
            spriteTemp.height = dis.readInt();

            spriteTemp.hurtValue = dis.readShort();
            spriteTemp.depth = dis.readShort();

            mapSprite[i] = spriteTemp;
        }

        // The top level uses the same record layout as well.
        int mapSpriteTopLen = dis.readInt();
        mapSprite_top = new Block[mapSpriteTopLen];
        for (int i = 0; i < mapSprite_top.length; i++) {
            if (dis.readBoolean()) {
                int spriteRotate = dis.readInt();
                String url = dis.readUTF();

                spriteTemp = new AnimatedBlock();
                ((AnimatedBlock) spriteTemp).setAni(url, spriteRotate);

                if (((AnimatedBlock) spriteTemp).ag.withCollisionBlock(spriteRotate)) {
                    excitableBlock.addElement(spriteTemp);
                }

                if (((AnimatedBlock) spriteTemp).ag.withHurtBlock(spriteRotate)) {
                    hittableBlock.addElement(spriteTemp);
                }
            } else {
                spriteTemp = new StillBlock();
                ((StillBlock) spriteTemp).setRotate(dis.readByte());

                ((StillBlock) spriteTemp).name = dis.readUTF();

                ((StillBlock) spriteTemp).img = getImage(((StillBlock) spriteTemp).name);
            }

            spriteTemp.id = i;
            spriteTemp.x = dis.readInt();
            spriteTemp.y = dis.readInt();
            spriteTemp.width = dis.readInt();
            spriteTemp.height = dis.readInt();

            spriteTemp.hurtValue = dis.readShort();
            spriteTemp.depth = dis.readShort();

            mapSprite_top[i] = spriteTemp;
        }

        SimpleGame.loadingStop = 70;
        mm.game.forceRepaint();
    }

    /**
     * Exchange sort by ascending bottom Y, so blocks lower on screen come later and are drawn over
     * those above them. It sorts in place with O(n squared) comparisons and may reorder blocks
     * with equal bottom Y.
     */
    public void sortSprite(Block[] list) {
        for (int i = 0; i < list.length; i++) {
            int next = i + 1;
            for (int j = next; j < list.length; j++) {
                if (list[i].getBottomY() > list[j].getBottomY()) {
                    Block b = list[i];
                    list[i] = list[j];
                    list[j] = b;
                }
            }
        }
    }

    /**
     * Appends the new blocks to the chosen level and re-sorts it. For the normal level it also
     * resizes sortedSprite and flags a re-sort, so roles and blocks are merged again on the next
     * paint.
     */
    public void insertSprites(Block[] newMapSprites, int level) {
        Block[] oldMapSprite = null;

        switch (level) {
            case LEVEL_BOTTOM:
                oldMapSprite = mapSprite_bottom;
                break;
            case LEVEL_NORMAL:
                oldMapSprite = mapSprite;
                Gdx.app.debug("cat-engine", "before insert " + mapSprite.length);
                break;
            case LEVEL_TOP:
                oldMapSprite = mapSprite_top;
                break;
        }

        Vector spriteList = new Vector(oldMapSprite.length + newMapSprites.length);

        for (int i = 0; i < oldMapSprite.length; i++) {
            spriteList.addElement(oldMapSprite[i]);
        }

        for (int i = 0; i < newMapSprites.length; i++) {
            spriteList.addElement(newMapSprites[i]);
        }

        Block[] mergedMapSprite = new Block[spriteList.size()];

        spriteList.copyInto(mergedMapSprite);

        switch (level) {
            case LEVEL_BOTTOM:
                mapSprite_bottom = mergedMapSprite;
                break;
            case LEVEL_NORMAL:
                mapSprite = mergedMapSprite;
                Gdx.app.debug("cat-engine", "after insert " + mapSprite.length);
                sortedSprite = new Block[roleList.size + mapSprite.length];
                needSortSpr = true;
                break;
            case LEVEL_TOP:
                mapSprite_top = mergedMapSprite;
                break;
        }

        // Sorting after the assignment still orders the field, because both refer to the same
        // array object.
        sortSprite(mergedMapSprite);
    }

    /**
     * Single-block form of insertSprites with the same per-level handling.
     */
    public void insertSprite(Block newMapSprite, int level) {
        Block[] oldMapSprite = null;

        switch (level) {
            case LEVEL_BOTTOM:
                oldMapSprite = mapSprite_bottom;
                break;
            case LEVEL_NORMAL:
                oldMapSprite = mapSprite;
                break;
            case LEVEL_TOP:
                oldMapSprite = mapSprite_top;
                break;
        }

        Vector spriteList = new Vector(oldMapSprite.length + 1);

        for (int i = 0; i < oldMapSprite.length; i++) {
            spriteList.addElement(oldMapSprite[i]);
        }

        spriteList.addElement(newMapSprite);

        Block[] mergedMapSprite = new Block[spriteList.size()];

        spriteList.copyInto(mergedMapSprite);

        switch (level) {
            case LEVEL_BOTTOM:
                mapSprite_bottom = mergedMapSprite;
                break;
            case LEVEL_NORMAL:
                mapSprite = mergedMapSprite;
                sortedSprite = new Block[roleList.size + mapSprite.length];
                needSortSpr = true;
                break;
            case LEVEL_TOP:
                mapSprite_top = mergedMapSprite;
                break;
        }

        sortSprite(mergedMapSprite);
    }

    /**
     * Rebuilds the level without every block equal to one in removedSprites, calling clear on each
     * block it drops; entries of removedSprites not found in the level are not cleared.
     */
    public void removeSprites(Block[] removedSprites, int level) {
        Block[] oldMapSprite = null;

        switch (level) {
            case LEVEL_BOTTOM:
                oldMapSprite = mapSprite_bottom;
                break;
            case LEVEL_NORMAL:
                oldMapSprite = mapSprite;
                break;
            case LEVEL_TOP:
                oldMapSprite = mapSprite_top;
                break;
        }

        Vector spriteList = new Vector(oldMapSprite.length - 1);
        for (int i = 0; i < oldMapSprite.length; i++) {
            Block b = oldMapSprite[i];

            boolean remove = false;
            for (int j = 0; j < removedSprites.length; j++) {
                if (b.equals(removedSprites[j])) {
                    remove = true;
                    break;
                }
            }

            if (remove) {
                b.clear();
                continue;
            }

            spriteList.addElement(b);
        }
        Block[] mergedMapSprite = new Block[spriteList.size()];
        spriteList.copyInto(mergedMapSprite);

        switch (level) {
            case LEVEL_BOTTOM:
                mapSprite_bottom = mergedMapSprite;
                break;
            case LEVEL_NORMAL:
                mapSprite = mergedMapSprite;
                sortedSprite = new Block[roleList.size + mapSprite.length];
                needSortSpr = true;
                break;
            case LEVEL_TOP:
                mapSprite_top = mergedMapSprite;
                break;
        }

        sortSprite(mergedMapSprite);
    }

    /**
     * Removes every entry equal to removedSprite and clears it even when it was not in the level;
     * an empty level returns at once without clearing.
     */
    public void removeSprite(Block removedSprite, int level) {
        Block[] oldMapSprite = null;

        switch (level) {
            case LEVEL_BOTTOM:
                oldMapSprite = mapSprite_bottom;
                break;
            case LEVEL_NORMAL:
                oldMapSprite = mapSprite;
                break;
            case LEVEL_TOP:
                oldMapSprite = mapSprite_top;
                break;
        }

        if (oldMapSprite.length <= 0) {
            return;
        }

        Vector spriteList = new Vector(oldMapSprite.length - 1);
        for (int i = 0; i < oldMapSprite.length; i++) {

            Block b = oldMapSprite[i];

            if (b.equals(removedSprite)) {
                continue;
            }

            spriteList.addElement(b);

        }
        removedSprite.clear();
        Block[] mergedMapSprite = new Block[spriteList.size()];
        spriteList.copyInto(mergedMapSprite);

        switch (level) {
            case LEVEL_BOTTOM:
                mapSprite_bottom = mergedMapSprite;
                break;
            case LEVEL_NORMAL:
                mapSprite = mergedMapSprite;
                sortedSprite = new Block[roleList.size + mapSprite.length];
                needSortSpr = true;
                break;
            case LEVEL_TOP:
                mapSprite_top = mergedMapSprite;
                break;
        }

        sortSprite(mergedMapSprite);
    }

    /**
     * Sets the view origin without clamping; adjustViewPort or drawNormalTile clamp it later.
     */
    public void scrollTo(int x, int y) {
        viewX = x;
        viewY = y;
    }

    /**
     * Clamps the view inside the map and derives the visible tile range. Example: viewX = 100,
     * viewWidth = 480 and tileWH = 16 give viewTileXStart = 6 and viewTileXSum = 580 / 16 = 36.
     * The upper clamp runs after the lower one, so a map narrower than the view leaves viewX
     * negative.
     */
    public final void adjustViewPort() {
        if (viewX < 0) {
            viewX = 0;
        }
        if (viewY < 0) {
            viewY = 0;
        }

        if (viewX > mapRealWidth - viewWidth) {
            viewX = mapRealWidth - viewWidth;
        }
        if (viewY > mapRealHeight - viewHeight) {
            viewY = mapRealHeight - viewHeight;
        }

        viewTileXStart = viewX / tileWH;
        viewTileYStart = viewY / tileWH;

        viewTileXSum = (viewX + viewWidth) / tileWH;
        viewTileYSum = (viewY + viewHeight) / tileWH;
    }

    /**
     * Draws one frame back to front: background colour, background layers, tile grid, bottom
     * blocks, link markers, roles merged with normal blocks, top blocks, foreground layers, then
     * the radar. Sprites receive mapX and mapY minus the view origin, which turns map coordinates
     * into screen coordinates.
     */
    public void paint(Graphics g, float mapX, float mapY, boolean paintHero) {
        g.setColor2D(bgColor);
        g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

        if (shutDownMap) {
            Role node = roleList.start;
            while (node != null) {
                if (node.inScreen(viewX, viewY, viewWidth, viewHeight)) {
                    node.paint(g, mapX - viewX, mapY - viewY);
                }
                node = node.next;
            }
            return;
        }

        // 画地图第一层
        drawBg(g, true, mapX, mapY);
        // 画普通块
        drawNormalTile(g, mapX, mapY);
        // 地表块排序
        if (needSortBottomSpr) {
            // Bottom and top levels are re-sorted lazily here when their flags are set; the normal
            // level is ordered by drawSprites instead.
            sort(mapSprite_bottom);
            needSortBottomSpr = false;
        }

        if (needSortTopSpr) {
            sort(mapSprite_top);
            needSortTopSpr = false;
        }
        // 画地表块
        drawSprites(mapSprite_bottom, g, mapX - viewX, mapY - viewY, false);
        // 画跳跃
        drawSprites(jumpSprite, g, mapX - viewX, mapY - viewY, false);
        // 画NPC和普通块
        drawSprites(roleList, mapSprite, g, mapX - viewX, mapY - viewY, paintHero);
        // 画顶部块
        drawSprites(mapSprite_top, g, mapX - viewX, mapY - viewY, true);
        // 画地图第二层
        drawBg(g, false, mapX, mapY);
        // The radar needs both the build switch and the runtime flag.
        if (Sys.ENABLE_RADAR && openRadar) {
            drawSmallMap(g);
        }
    }

    public void setRadarState(boolean openRadar) {
        this.openRadar = openRadar;
    }

    /**
     * Same exchange sort as sortSprite, used for the lazily sorted bottom and top levels.
     */
    public void sort(Block[] list) {
        for (int i = 0; i < list.length; i++) {
            int next = i + 1;
            for (int j = next; j < list.length; j++) {
                if (list[i].getBottomY() > list[j].getBottomY()) {
                    Block b = list[i];
                    list[i] = list[j];
                    list[j] = b;
                }
            }
        }
    }

    /**
     * 画地图normal层
     */
    public void drawNormalTile(Graphics g, float mapX, float mapY) {
        // 调整指定的x,y坐标，为了确保切出的图片不会越界
        if (viewX < 0) {
            // Same clamping as adjustViewPort, repeated so tiles are not cut from outside the map
            // even if scrollTo has moved the view since.
            viewX = 0;
        }
        if (viewY < 0) {
            viewY = 0;
        }

        if (viewX > mapRealWidth - viewWidth) {
            viewX = mapRealWidth - viewWidth;
        }
        if (viewY > mapRealHeight - viewHeight) {
            viewY = mapRealHeight - viewHeight;
        }

        viewTileXStart = viewX / tileWH;
        viewTileYStart = viewY / tileWH;

        viewTileXSum = (viewX + viewWidth) / tileWH;
        viewTileYSum = (viewY + viewHeight) / tileWH;

        /*
         * 为了保证切出的图片在屏幕上正确的位置 在调整viewX，viewY后，多画了没有用的tile必须
         * 记录下多画的tile的坐标再从最终的坐标里减掉这个坐标，从而使图片出现在预期的位置 上
         */
        int viewXBuffer = viewX % tileWH;
        // The pixel remainder shifts every tile left and up. Example: viewX = 100 and tileWH = 16
        // give a buffer of 4, so column 6 is drawn at dx = -4 and column 7 at dx = 12.
        int viewYBuffer = viewY % tileWH;

        for (int i = 0; i < tileLayer; i++) {
            // The range includes the edge tile, which is drawn partly, and is capped at the grid
            // size.
            for (int j = viewTileYStart; j <= viewTileYSum && j < tileYSum; j++) {
                for (int k = viewTileXStart; k <= viewTileXSum && k < tileXSum; k++) {
                    if (j < 0 || j >= tileYSum || k < 0 || k >= tileXSum) {
                        continue;
                    }

                    if (mapArray[i][j][k] == null) {
                        continue;
                    }

                    int dx = -viewXBuffer + (k - viewTileXStart) * tileWH;
                    int dy = -viewYBuffer + (j - viewTileYStart) * tileWH;

                    MapTile mt = mapArray[i][j][k];
                    mt.drawCell(g, dx + mapX, dy + mapY);
                    // The debug overlay tints blocked tiles red and walkable ones green, then
                    // draws event rectangles in blue at their map coordinates with no view offset.
                    if (Sys.DEBUG_DRAW_ON) {
                        if (pass[j][k] != 0) {
                            g.setColor2D(0x88ff0000);
                            g.fillRect(dx + mapX, dy + mapY, tileWH, tileWH);
                        } else {
                            g.setColor2D(0x8800ff00);
                            g.fillRect(dx + mapX, dy + mapY, tileWH, tileWH);
                        }
                    }
                }
            }
        }

        if (Sys.DEBUG_DRAW_ON) {
            for (int i = 0; i < evtList.size(); i++) {
                Event temp = (Event) evtList.elementAt(i);
                g.setColor2D(0x880000ff);
                g.fillRect(temp.rect.x, temp.rect.y, temp.rect.width, temp.rect.height);
            }
        }

    }

    public void drawBg(Graphics g, boolean firstLevel) {
        drawBg(g, firstLevel, 0, 0);
    }

    /**
     * Paints only layers whose isBg matches firstLevel: true for the layers under the tiles, false
     * for those drawn over everything.
     */
    public void drawBg(Graphics g, boolean firstLevel, float mapX, float mapY) {
        for (int i = 0; i < layer.length; i++) {
            if (layer[i].isBg != firstLevel) {
                continue;
            }
            layer[i].paint(g);
        }
    }

    /**
     * Draws the on-screen blocks of one array; with paintFrontOfRole they go through paintBlock,
     * otherwise they paint themselves directly.
     */
    public void drawSprites(Block[] sprites, Graphics g, float mapX, float mapY, boolean paintFrontOfRole) {
        for (int i = 0; i < sprites.length; i++) {

            Block tempSprite = sprites[i];

            if (tempSprite.inScreen(viewX, viewY, viewWidth, viewHeight)) {
                if (paintFrontOfRole) {
                    paintBlock(tempSprite, g, mapX, mapY);
                } else {
                    tempSprite.paint(g, mapX, mapY);
                }
            }

        }
    }

    /**
     * Draws roles and normal blocks in one depth order. When needSortSpr is set, it sorts the role
     * list, merges it with the block array by bottom Y and records the result in sortedSprite; on
     * later frames it replays that order without sorting again. Roles are merged in only when
     * paintFrontOfRole is true, otherwise the pass records and draws blocks alone.
     */
    public void drawSprites(RoleList roleList, Block[] sprites, Graphics g, float mapX, float mapY, boolean paintFrontOfRole) {
        if (needSortSpr) {

            // Resized here too, because roles may have been added since the array was last sized.
            if (sortedSprite.length != this.roleList.size + sprites.length) {
                sortedSprite = new Block[this.roleList.size + sprites.length];
            }

            roleList.sort();
            needSortSpr = false;
            spriteSum = 0;
            Role role = roleList.start;

            if (sprites != null && sprites.length != 0) {

                for (int i = 0; i < sprites.length; i++) {
                    Block temp = sprites[i];

                    if (paintFrontOfRole) {

                        if (role != null) {
                            float roleY = role.getBottomY();
                            float elementY = temp.getBottomY();

                            // A block lower than the current role sends the role first, and i--
                            // retries the same block against the next role. Example: blocks at
                            // bottom Y 50 and 120 and one role at 80 give the order 50, 80, 120.
                            if (elementY > roleY) {

                                sortedSprite[spriteSum] = role;
                                spriteSum++;

                                if (role.inScreen(viewX, viewY, viewWidth, viewHeight)) {
                                    role.paint(g, mapX, mapY);
                                }

                                role = role.next;

                                i--;
                            } else {

                                sortedSprite[spriteSum] = temp;
                                spriteSum++;

                                if (temp.inScreen(viewX, viewY, viewWidth, viewHeight)) {
                                    paintBlock(temp, g, mapX, mapY);
                                }
                            }
                        } else {
                            sortedSprite[spriteSum] = temp;
                            spriteSum++;

                            if (temp.inScreen(viewX, viewY, viewWidth, viewHeight)) {
                                paintBlock(temp, g, mapX, mapY);
                            }
                        }

                    } else {
                        sortedSprite[spriteSum] = temp;
                        spriteSum++;
                        if (temp.inScreen(viewX, viewY, viewWidth, viewHeight)) {
                            paintBlock(temp, g, mapX, mapY);
                        }
                    }

                }

                // Roles lower than the last block are appended after it.
                if (paintFrontOfRole && role != null) {
                    sortedSprite[spriteSum] = role;
                    spriteSum++;
                    if (role.inScreen(viewX, viewY, viewWidth, viewHeight)) {
                        role.paint(g, mapX, mapY);
                    }

                    while (role.next != null) {
                        role = role.next;
                        sortedSprite[spriteSum] = role;
                        spriteSum++;
                        if (role.inScreen(viewX, viewY, viewWidth, viewHeight)) {
                            role.paint(g, mapX, mapY);
                        }

                    }
                }
            } else {
                // With no blocks, the order is just the role list.
                if (paintFrontOfRole && role != null) {
                    sortedSprite[spriteSum] = role;
                    spriteSum++;
                    if (role.inScreen(viewX, viewY, viewWidth, viewHeight)) {
                        role.paint(g, mapX, mapY);
                    }

                    while (role.next != null) {
                        role = role.next;
                        sortedSprite[spriteSum] = role;
                        spriteSum++;
                        if (role.inScreen(viewX, viewY, viewWidth, viewHeight)) {
                            role.paint(g, mapX, mapY);
                        }

                    }
                }
            }
        } else {

            // Replay path: positions may have changed, but the order holds until something sets
            // needSortSpr.
            for (int i = 0; i < spriteSum; i++) {
                Block temp = sortedSprite[i];
                if (temp.inScreen(viewX, viewY, viewWidth, viewHeight)) {
                    paintBlock(temp, g, mapX, mapY);
                }

            }
        }
    }

    /**
     * Single hook for drawing a block in the merged pass and the front pass.
     */
    public void paintBlock(Block b, Graphics g, float mapX, float mapY) {
        b.paint(g, mapX, mapY);
    }

    /**
     * Draws random tiles until canPass accepts one with no role, so it returns only if some tile
     * has pass value 0.
     */
    public int[] getAvailablePt() {
        int[] pt = new int[2];
        pt[0] = Tool.getRandomIn(0, tileXSum);
        pt[1] = Tool.getRandomIn(0, tileYSum);
        while (!canPass(null, pt[0], pt[1])) {
            pt[0] = Tool.getRandomIn(0, tileXSum);
            pt[1] = Tool.getRandomIn(0, tileYSum);
        }
        return pt;
    }

    /**
     * A tile passes when it is inside the grid, no other collidable role collides with temp, and
     * its pass value is 0. Inside the grid, the tile temp already stands on passes at once, before
     * the other checks.
     */
    public boolean canPass(Role temp, int tileX, int tileY) {

        if (tileX >= 0 && tileY >= 0 && tileX < pass[0].length && tileY < pass.length) {
            if (temp != null && temp.xTile == tileX && temp.yTile == tileY) {
                return true;
            }

            if (temp != null && temp.collidable()) {
                Role tempNpc = roleList.start;
                while (tempNpc != null) {
                    // This role check does not use tileX or tileY, so its answer is the same for
                    // every tile asked.
                    if (!tempNpc.equals(temp) && tempNpc.collidable() && tempNpc.collideWith(temp)) {
                        return false;
                    }
                    tempNpc = tempNpc.next;
                }
            }
            boolean result = pass[tileY][tileX] == 0;

            return result;
        }
        return false;
    }

    // 判断指定格子的通行类型是否为type
    public boolean canPass(Role temp, int tileX, int tileY, int type) {
        // Same checks as the other canPass, but the cell must hold exactly the given pass type
        // instead of 0.
        if (tileX < 0 || tileY < 0 || tileX >= pass[0].length || tileY >= pass.length) {
            return false;
        }
        if (temp != null && temp.xTile == tileX && temp.yTile == tileY) {
            return true;
        }

        if (temp != null && temp.collidable()) {
            Role tempNpc = roleList.start;
            while (tempNpc != null) {
                if (!tempNpc.equals(temp) && tempNpc.collidable() && tempNpc.collideWith(temp)) {
                    return false;
                }
                tempNpc = tempNpc.next;
            }
        }
        return pass[tileY][tileX] == type;
    }

    public boolean getPassable(int tileX, int tileY) {
        if (tileX < 0 || tileY < 0 || tileX >= pass[0].length || tileY >= pass.length) {
            return false;
        }
        return pass[tileY][tileX] == 0;
    }

    /**
     * Returns -1 for tiles outside the grid, otherwise the raw pass value.
     */
    public int getPassType(int tileX, int tileY) {
        if (tileX < 0 || tileY < 0 || tileX >= pass[0].length || tileY >= pass.length) {
            return -1;
        }
        return pass[tileY][tileX];
    }

    public boolean isPassType(int tileX, int tileY, int type) {
        if (tileX < 0 || tileY < 0 || tileX >= pass[0].length || tileY >= pass.length) {
            return false;
        }
        return pass[tileY][tileX] == type;
    }

    /**
     * Returns the first role in list order standing on the tile, or null.
     */
    public Role getRole(int tileX, int tileY) {
        Role r = roleList.start;

        while (r != null) {
            if (r.xTile == tileX && r.yTile == tileY) {
                return r;
            }

            r = r.next;
        }

        return null;
    }

    public final int getCellWidth() {
        return tileWH;
    }

    public final int getCellHeight() {
        return tileWH;
    }

    public final int getRows() {
        return tileYSum;
    }

    public final int getColumns() {
        return tileXSum;
    }

    /**
     * Centres the view on the role with id Global.focusNpc, once per setting of needResetOffset. A
     * missing role falls back to the main hero, whose id becomes the new focus. Example: role.x =
     * 300 and viewWidth = 480 give an offset of 300 - 240 = 60, then clamped to the map's right
     * edge.
     */
    public void setFocusByRole() {
        if (Global.focusNpc == -1) {
            return;
        }
        if (needResetOffset) {

            Role role = roleList.getRole(Global.focusNpc);

            if (role == null) {

                role = mm.getMainHero();

                Global.focusNpc = role.id;

            }

            int windowOffsetX = (int) ((role.x - (viewWidth >> 1) > 0) ? role.x - (viewWidth >> 1) : 0);
            int windowOffsetY = (int) ((role.y - (viewHeight >> 1) > 0) ? role.y - (viewHeight >> 1) : 0);

            if (windowOffsetX >= mapRealWidth - viewWidth) {
                windowOffsetX = mapRealWidth - viewWidth;
            }

            if (windowOffsetY >= mapRealHeight - viewHeight) {
                windowOffsetY = mapRealHeight - viewHeight;
            }
            scrollTo(windowOffsetX > 0 ? windowOffsetX : 0, windowOffsetY > 0 ? windowOffsetY : 0);
            needResetOffset = false;
        }
    }

    /**
     * Clamps an explicit view origin into the map and stops setFocusByRole from overriding it
     * until needResetOffset is set again.
     */
    public void setMapOffset(int x, int y) {
        int windowOffsetX = x;
        int windowOffsetY = y;
        if (windowOffsetX <= 0) {
            windowOffsetX = 0;
        }
        if (windowOffsetY <= 0) {
            windowOffsetY = 0;
        }

        if (windowOffsetX >= mapRealWidth - viewWidth) {
            windowOffsetX = mapRealWidth - viewWidth;
        }

        if (windowOffsetY >= mapRealHeight - viewHeight) {
            windowOffsetY = mapRealHeight - viewHeight;
        }
        scrollTo(windowOffsetX > 0 ? windowOffsetX : 0, windowOffsetY > 0 ? windowOffsetY : 0);
        needResetOffset = false;

    }

    /**
     * Reads what save writes: map name, hero tile x and y (Java evaluates arguments left to right,
     * so the order matches), then NPC records. loadMap runs with NPCs and auto events loaded, and
     * each record then overwrites the matching role.
     */
    public void load(DataInputStream dis) throws IOException {
        loadMap(dis.readUTF(), dis.readShort(), dis.readShort(), false, true);

        short npcNum = dis.readShort();
        Gdx.app.debug("cat-engine", "load npc " + (roleList.size - npcNum));
        for (int i = 0; i < npcNum; i++) {
            readNPC(dis, this);
        }
    }

    /**
     * Writes the map name, the hero tile, the count of roles with non-negative id, then one record
     * per such role. The hero position is stored in tiles and NPC positions in pixels; hero x =
     * 250.7 with 16 px tiles saves 250 / 16 = 15.
     */
    public void save(DataBase db) {
        db.putUTF(mm.map.mapName);
        db.putShort((short) ((short) (int) mm.getMainHero().x / tileWH));
        db.putShort((short) ((short) (int) mm.getMainHero().y / tileWH));

        Role node = roleList.start;
        int dummy = 0;

        while (node != null) {
            // Roles with negative ids are counted here so the stored count matches the records
            // written below.
            if (node.id < 0) {
                dummy += 1;
            }
            node = node.next;
        }

        db.putShort((short) (roleList.size - dummy));

        Gdx.app.debug("cat-engine", "saved npc " + (roleList.size - dummy));
        for (Role npc = roleList.start; npc != null; npc = npc.next) {
            if (npc.id > -1) {
                saveNPC(db, npc);
            }
        }
    }

    /**
     * Record layout is id, x and y as shorts, then direction and status bytes, as written by
     * saveNPC; the role is looked up by id in the given map.
     */
    public void readNPC(DataInputStream dis, PMap map) throws IOException {
        short npcId = dis.readShort();

        short npcX = dis.readShort();
        short npcY = dis.readShort();

        byte dir = dis.readByte();// 朝向

        byte status = dis.readByte();// 状态

        Role mt = map.roleList.getRole(npcId);

        mt.x = npcX;
        mt.y = npcY;

        mt.setDirForce(dir);

        mt.status = status;
        Gdx.app.debug("cat-engine", "load npc " + npcId);
    }

    public void saveNPC(DataBase db, Role role) {

        db.putShort(role.id);

        db.putShort((short) role.x);
        db.putShort((short) role.y);

        db.putByte(role.getDirect());
        db.putByte(role.status);
        Gdx.app.debug("cat-engine", "save npc " + role.id);

    }

    public void drawSmallMap(Graphics g) {}

    public void logic() {}

    public void setTime(int timeType) {}

    /**
     * Triggers the first map link whose rectangle contains the point, edges included, and loads
     * its target map at its target tile.
     */
    public void checkJump(float x, float y) {
        for (int i = 0; i < mapLinkList.length; i++) {
            MapLink tempLink = mapLinkList[i];
            if (tempLink.x > x || tempLink.x + tempLink.width < x || tempLink.y > y || tempLink.y + tempLink.height < y) {
                continue;
            }
            ScFuncLib.loadMap(mm.game, tempLink.mapName, tempLink.toX, tempLink.toY);
            return;
        }
    }

    /**
     * Both only flag a re-sort; drawSprites rebuilds the order on the next paint.
     */
    public void sortSpr(Role role, boolean firstLevel) {
        needSortSpr = true;
    }

    public void sortAllSpr() {
        needSortSpr = true;
    }

}
