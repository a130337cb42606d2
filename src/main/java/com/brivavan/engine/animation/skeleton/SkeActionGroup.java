/*
 * Loads a binary action-group file from CatFileReader into images, modules, frames and actions, in
 * that order, because each later part refers back to earlier arrays. Images go through a static
 * cache shared by every instance, made of three parallel vectors: path, image and a reference
 * count. getTextureFromBuffer raises a count or loads the image, and clear lowers the counts and
 * recycles images that are no longer used. A growable array also holds players, filled by
 * addPlayer and released by removePlayer.
 */
package com.brivavan.engine.animation.skeleton;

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

public class SkeActionGroup {
  public static final String DEF_ENABLE_AVATAR = "enableAvatar";
  public static final String DEF_ENABLE_FREE_ROTATE = "enableFreeRotate";
  public static final String DEF_ENABLE_ACTION_OFFSET = "enableActionOffset";

  /**
   * Index i in textureKeys, textureBuffers and textureSums describes the same cached image, so all
   * three must be changed together.
   */
  private static Vector<String> textureKeys = new Vector<String>();
  private static Vector<Image> textureBuffers = new Vector<Image>();
  private static Vector<Integer> textureSums = new Vector<Integer>();

  public SkeModule[] modules;
  public SkeFrame[] frames;
  public SkeAction[] actions;
  public Image[] imgSource;
  public String[] imgPath;

  /**
   * Starting capacity, doubled by addPlayer whenever no slot is free.
   */
  public int PLAYER_BUFF_SIZE = 16;
  public SkePlayerr[] players = new SkePlayerr[PLAYER_BUFF_SIZE];
  public int playerBuffIndex = 0;
  public byte[] paletIndex = null;
  private int loadedIndex;

  public boolean enableAvatar;
  /**
   * 该动作组的骨骼是否允许自由旋转
   */
  public boolean enableFreeRotate;
  /**
   * 动作组内每一个动作是否允许单独设置偏移值，默认false
   *
   */
  public boolean enableActionOffset;

  public String path;

  public boolean isLinkFile;

  /**
   * Load errors are only printed, so a failed read leaves the remaining arrays null or partly
   * filled.
   */
  public SkeActionGroup(String path, boolean enableFreeRotate) {
    this.path = path;
    this.enableFreeRotate = enableFreeRotate;
    InputStream stream = null;
    try {
      stream = CatFileReader.read(path).read();
      read(new DataInputStream(stream), enableFreeRotate);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      StreamUtils.closeQuietly(stream);
    }
  }

  /**
   * Until playerBuffIndex reaches the capacity, slots fill in order. After that the first null
   * slot is reused; if none exists, the array doubles. Example: 16 full slots with no nulls give
   * capacity 32, with p at index 16 and playerBuffIndex at 17.
   */
  public void addPlayer(SkePlayerr p) {
    if (playerBuffIndex == PLAYER_BUFF_SIZE) {
      int index = -1;
      for (int i = 0; i < players.length; i++) {
        if (players[i] == null) {
          index = i;
          break;
        }
      }
      if (index != -1) {
        players[index] = p;
      } else {
        PLAYER_BUFF_SIZE <<= 1;
        SkePlayerr temp[] = new SkePlayerr[PLAYER_BUFF_SIZE];
        System.arraycopy(players, 0, temp, 0, players.length);
        temp[PLAYER_BUFF_SIZE >> 1] = p;
        players = temp;
        playerBuffIndex++;
      }
    } else {
      players[playerBuffIndex++] = p;
    }
  }

  /**
   * Only the first slot equal to p is cleared, and playerBuffIndex is not lowered, so a freed slot
   * is refilled only once the index reaches capacity.
   */
  public void removePlayer(SkePlayerr p) {
    for (int i = 0; i < players.length; i++) {
      if (players[i] != null && players[i].equals(p)) {
        players[i] = null;
        break;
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

  private void read(DataInputStream in, boolean enableFreeRotate) {
    try {
      byte sLen = in.readByte();
      imgPath = new String[sLen];
      imgSource = new Image[sLen];
      for (int i = 0; i < sLen; i++) {
        // This composed path is also the cache key, so identical names across groups share one
        // image.
        imgPath[i] = Sys.spriteRoot + in.readUTF() + ".png";
        // A duplicate is only logged. Each entry still takes its own reference, which clear
        // releases once per entry.
        for (int j = 0; j < i; j++) {
          if (imgPath[i].equals(imgPath[j])) {
            Gdx.app.error("cat-engine", "Sprite Image Error " + path);
          }
        }
        Image img = getTextureFromBuffer(imgPath[i]);
        imgSource[i] = img;
      }
      short mudoleLength = in.readShort();
      modules = new SkeModule[mudoleLength];
      for (short i = 0; i < mudoleLength; i++) {
        modules[i] = new SkeModule();
        modules[i].read(i, in, this);
        // The region is cut from the image chosen by the module's imgIndex, so the images must be
        // loaded before any module.
        modules[i].setTextureRegion(new TextureRegion(imgSource[modules[i].imgIndex].texture, modules[i].x,
            modules[i].y, modules[i].width, modules[i].height));
      }
      short frameLength = in.readShort();
      frames = new SkeFrame[frameLength];
      for (short i = 0; i < frameLength; i++) {
        frames[i] = new SkeFrame();
        frames[i].read(i, in, this);
      }
      short actionLength = in.readShort();
      actions = new SkeAction[actionLength];
      for (short i = 0; i < actionLength; i++) {
        actions[i] = new SkeAction();
        actions[i].read(i, in, this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private boolean cleared;

  /**
   * The cleared flag makes this run at most once per instance. For each of this group's paths, a
   * count of 1 marks the cache entry for removal and recycles the image, while a higher count is
   * decreased by one. Example: counts [2,1] for this group's two paths become [1,0], and then [1]
   * after the removal pass.
   */
  public synchronized void clear() {
    if (cleared)
      return;
    cleared = true;

    int i;
    int j;
    Vector<String> temKey = new Vector<String>();
    Vector<Image> temSor = new Vector<Image>();
    Vector<Integer> remNum = new Vector<Integer>();

    int num;
    Gdx.app.debug("cat-engine",
        "clear " + path + " - " + textureKeys.size() + " " + textureBuffers.size() + " " + textureSums.size());
    for (i = 0; i < imgPath.length; i++) {
      for (j = 0; j < textureKeys.size(); j++) {
        if (textureKeys.get(j).equals(imgPath[i])) {
          // Guards against a counts vector shorter than the key list; in that case the error is
          // logged and that path's count is left alone.
          if (textureSums.size() > j) {
            num = textureSums.get(j);
            if (num == 1) {
              temKey.add(textureKeys.get(j));
              temSor.add(textureBuffers.get(j));
              remNum.add(j);// 需要被remove掉的index
              textureSums.set(j, 0);
              // imgSource[i] is the same instance cached at j, because getTextureFromBuffer
              // returned the cached object.
              Image image = imgSource[i];
              image.recycle();
            } else {
              if (num > 1) {
                textureSums.set(j, --num);
              }
            }
          } else {
            Gdx.app.error("cat-engine", "===========================================================Clear Image Error " + path);
          }
          break;
        }
      }
    }
    // removeAll matches by equals, so every equal key or image in the cache is dropped, not just
    // one entry.
    textureKeys.removeAll(temKey);
    textureBuffers.removeAll(temSor);
    for (i = 0; i < textureSums.size(); i++) {
      if (textureSums.get(i) == 0) {
        // Stepping i back re-examines the element that shifted into the removed position.
        textureSums.removeElementAt(i);
        i--;
      }
    }
    for (i = 0; i < imgSource.length; i++) {
      imgSource[i] = null;
    }
    imgSource = null;
  }

  /**
   * 清空缓存
   */
  public static void clearAll() {
    // Recycles every cached image and empties all three vectors, whatever the reference counts;
    // groups that still hold these images keep references to recycled objects.
    textureKeys.clear();
    for (int i = 0; i < textureBuffers.size(); i++) {
      Image image = textureBuffers.get(i);
      image.recycle();
    }
    textureBuffers.clear();
    textureSums.clear();
  }

  /**
   * A linear search with equals finds the entry. A hit raises its count and records its index in
   * loadedIndex. A miss loads the image and caches it with a count of 1 only if loading succeeded,
   * sets loadedIndex to -1, and returns null on failure.
   */
  public Image getTextureFromBuffer(String url) {
    int ii = -1;
    for (int i = 0; i < textureKeys.size(); i++) {
      if (textureKeys.get(i).equals(url)) {
        ii = i;
        break;
      }
    }
    if (ii != -1) {// 找到了
      textureSums.set(ii, textureSums.get(ii) + 1);
      this.loadedIndex = ii;
      return textureBuffers.get(ii);
    } else {// 需要load
      Image image = null;
      try {
        image = Image.createImage(url);
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (image != null) {
        textureKeys.add(url);
        textureBuffers.add(image);
        textureSums.add(new Integer(1));
      }
      this.loadedIndex = -1;
      return image;
    }
  }

  public String toString() {
    return "frames=" + (frames == null ? "null" : frames.length + "") + " action="
        + (actions == null ? "null" : actions.length + "");
  }

}
