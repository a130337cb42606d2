/*
 * Loads a sprite animation file into images, modules, frames and actions, and shares decoded
 * images between groups through a static reference-counted cache. The constructors open the file
 * through CatFileReader and call read. read fetches each image through getTextureFromBuffer, then
 * builds modules, frames and actions in that order, because later parts refer to earlier ones by
 * index. clear gives back this group's image references and recycles an image once no group holds
 * it, while clearAll recycles the whole cache. The players array is a growable list of the Playerr
 * objects registered with this group.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ActionGroup {
    public static final String DEF_ENABLE_ACTION_OFFSET = "enableActionOffset";
    public static final String DEF_ENABLE_FREE_ROTATE = "enableFreeRotate";
    public static final String DEF_ENABLE_AVATAR = "enableAvatar";

    /**
     * Three parallel static lists shared by all groups; the same index gives an image path, its
     * image and how many references are held on it.
     */
    private static Vector<String> textureKeys = new Vector<String>();
    private static Vector<Image> textureBuffers = new Vector<Image>();
    private static Vector<Integer> textureSums = new Vector<Integer>();

    /**
     * Set by getTextureFromBuffer to the cache index on a hit, or -1 when the image was newly
     * loaded.
     */
    private int loadedIndex;

    public String[] imgPath;
    public Image[] imgSource;

    /**
     * Per instance; addPlayer doubles it whenever the players array is grown.
     */
    public int PLAYER_BUFF_SIZE = 16;

    public Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];
    /**
     * Next slot for sequential filling; removePlayer does not lower it.
     */
    public int playerBuffIndex = 0;

    public Module[] modules;
    public Frame[] frames;
    public Action[] actions;

    public String path;
    public boolean enableFreeRotate;
    public boolean enableActionOffset;
    public boolean enableAvatar;
    // 调色板Index
    public byte[] paletIndex = null;

    public boolean smooth;

    /**
     * Makes clear run once, so cache counts are released once per group.
     */
    private boolean cleared;

    public boolean isLinkFile;// 是否是联动文件

    public ActionGroup() {

    }

    /**
     * Any error is printed and leaves the arrays as far as read got; the stream is closed quietly
     * in either case.
     */
    public ActionGroup(String path, boolean enableFreeRotate) {
        this.path = path;
        this.enableFreeRotate = enableFreeRotate;
        InputStream is = null;
        try {
            is = CatFileReader.read(path).read();
            DataInputStream dis = new DataInputStream(is);
            read(dis, enableFreeRotate);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    public ActionGroup(String path, boolean enableFreeRotate, boolean smooth) {
        // smooth is stored before loading, unlike the two-argument constructor, which leaves it
        // false.
        this.smooth = smooth;
        this.path = path;
        this.enableFreeRotate = enableFreeRotate;
        InputStream is = null;
        try {
            is = CatFileReader.read(path).read();
            DataInputStream dis = new DataInputStream(is);
            read(dis, enableFreeRotate);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    public void resetModulesVisible() {
        for (int i = 0; i < modules.length; i++) {
            modules[i].setVisible(true);
        }
    }

    /**
     * Fills slots in order until playerBuffIndex reaches the size, then reuses the first null
     * slot. With no free slot it doubles the array and puts p at the old length: with 16 full
     * slots, p goes to index 16, the index becomes 17, and later calls fill 17 onward in order.
     */
    public void addPlayer(Playerr p) {
        if (playerBuffIndex == PLAYER_BUFF_SIZE) {
            for (int i = 0; i < players.length; i++) {
                if (players[i] == null) {
                    players[i] = p;
                    return;
                }
            }
            PLAYER_BUFF_SIZE <<= 1;
            Playerr[] newPlayers = new Playerr[PLAYER_BUFF_SIZE];
            System.arraycopy(players, 0, newPlayers, 0, players.length);
            players = newPlayers;
            players[PLAYER_BUFF_SIZE >> 1] = p;

            playerBuffIndex++;
        } else {
            players[playerBuffIndex] = p;
            playerBuffIndex++;
        }
    }

    /**
     * Clears the first slot whose player equals p; the freed slot is reused only after sequential
     * filling has reached the end.
     */
    public void removePlayer(Playerr p) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                if (players[i].equals(p)) {
                    players[i] = null;
                    return;
                }
            }
        }
    }

    public static void printMemoryUse() {
        Gdx.app.debug("cat-engine", "================MEMORY USE(ActionGroup)===================");
        Gdx.app.debug("cat-engine", "Auth datas with:" + textureKeys.size() + " " + textureBuffers.size() + " " + textureSums.size());
        for (int i = 0; i < textureKeys.size(); i++) {
            Gdx.app.debug("cat-engine", "name: [" + textureKeys.get(i) + "], instance = " + textureSums.get(i));
        }
        Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");

    }

    /**
     * Layout: an image count byte with one UTF name per image, resolved as Sys.spriteRoot + name +
     * ".png", then short counts followed by the modules, frames and actions. An exception stops
     * reading and leaves later arrays null or partly filled.
     */
    private void read(DataInputStream dis, boolean enableFreeRotate) {
        try {

            int i, j, t;

            t = dis.readByte();
            imgPath = new String[t];
            imgSource = new Image[t];
            // 读取图片数据
            for (i = 0; i < t; i++) {
                imgPath[i] = Sys.spriteRoot + dis.readUTF() + ".png";
                // A repeated path is only logged; each copy still takes its own cache reference.
                for (j = 0; j < i; j++) {
                    if (imgPath[i].equals(imgPath[j])) {
                        Gdx.app.error("cat-engine", "Sprite Image Error " + path);
                    }
                }
                Image s = getTextureFromBuffer(imgPath[i]);
                imgSource[i] = s;
            }

            // 读取模块数据
            t = dis.readShort();
            modules = new Module[t];
            for (i = 0; i < t; i++) {
                modules[i] = new Module();
                modules[i].read(i, dis, this);
                // Cuts the module's rectangle out of the image chosen by its imgIndex; Module.read
                // must already have set x, y, width, height and imgIndex.
                modules[i].setTextureRegion(new TextureRegion(imgSource[modules[i].imgIndex].texture, modules[i].x, modules[i].y, modules[i].width, modules[i].height));
            }
            // 读取帧
            t = dis.readShort();
            frames = new Frame[t];
            for (i = 0; i < t; i++) {
                frames[i] = new Frame(this);
                frames[i].read(i, dis, this);
            }
            // 读取动作
            t = dis.readShort();
            actions = new Action[t];
            for (i = 0; i < t; i++) {
                // Actions come last because Action.read looks up ag.frames by index.
                actions[i] = new Action();
                actions[i].read(i, dis, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each of this group's image paths, the first matching cache entry is released: a count of
     * 1 marks it for removal, sets it to 0 and recycles the image, while a larger count drops by
     * one. A path listed twice is released twice, matching the two references it took on load.
     */
    public synchronized void clear() {
        if (cleared) {
            return;
        }
        cleared = true;
        Vector<String> removeTextureKeys = new Vector<String>();
        Vector<Image> removeTextureBuffers = new Vector<Image>();
        Vector<Integer> removeTextureIndexs = new Vector<Integer>();

        Gdx.app.debug("cat-engine", "clear " + path + " - " + textureKeys.size() + " " + textureBuffers.size() + " " + textureSums.size());
        for (int i = 0; i < imgPath.length; i++) {
            for (int j = 0; j < textureKeys.size(); j++) {
                if (textureKeys.get(j).equals(imgPath[i])) {
                    if (textureSums.size() > j) {
                        int sum = textureSums.get(j);
                        if (sum == 1) {
                            removeTextureKeys.add(textureKeys.get(j));
                            removeTextureBuffers.add(textureBuffers.get(j));
                            removeTextureIndexs.add(j);
                            textureSums.set(j, 0);

                            imgSource[i].recycle();
                        } else if (sum > 1) {
                            textureSums.set(j, sum - 1);
                        }
                    } else {
                        Gdx.app.error("cat-engine", "===========================================================Clear Image Error " + path);
                    }
                    break;
                }
            }
        }

        // Removal waits until after the loop so the indices used above stay valid; zero counts are
        // stripped separately, and k-- rechecks the element that moved into slot k.
        textureKeys.removeAll(removeTextureKeys);
        textureBuffers.removeAll(removeTextureBuffers);
        for (int k = 0; k < textureSums.size(); k++) {
            if (textureSums.get(k) == 0) {
                textureSums.removeElementAt(k);
                k--;
            }
        }

        // After this the group holds no images and cannot be drawn.
        for (int u = 0; u < imgSource.length; u++) {
            imgSource[u] = null;
        }
        imgSource = null;

    }

    /**
     * Recycles every cached image whatever its count and empties all three lists.
     */
    public static void clearAll() {
        textureKeys.clear();
        for (int i = 0; i < textureBuffers.size(); i++) {
            textureBuffers.get(i).recycle();
        }
        textureBuffers.clear();
        textureSums.clear();
    }

    /**
     * Searches the cache in order. A hit adds one to the count and returns the shared image; a
     * miss loads the image and adds a new entry with count 1.
     */
    public Image getTextureFromBuffer(String path) {
        int index = -1;
        for (int i = 0; i < textureKeys.size(); i++) {
            if (textureKeys.get(i).equals(path)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            textureSums.set(index, textureSums.get(index).intValue() + 1);
            loadedIndex = index;
            return textureBuffers.get(index);
        }

        Image tex = null;
        try {
            tex = Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        textureKeys.add(path);
        textureBuffers.add(tex);
        textureSums.add(new Integer(1));
        loadedIndex = -1;
        return tex;
    }

    @Override
    public String toString() {
        return "frames=" + (frames == null ? "null" : frames.length + "") + " action=" + (actions == null ? "null" : actions.length + "");
    }

}
