/*
 * Loads one sprite file: its image list, then modules cut from those images, then frames, then
 * actions that index frames. The sections come in that order because each later section refers to
 * an earlier one. Images are shared by every group through three static parallel vectors holding
 * path, image and use count. getTextureFromBuffer raises a count and clear lowers it, recycling
 * the image when the last holder clears. The group also keeps a growable array of Playerr objects.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ActionGroup {
	public final static String DEF_ENABLE_AVATAR = "enableAvatar";
	public final static String DEF_ENABLE_ACTION_OFFSET = "enableActionOffset";
	public final static String DEF_ENABLE_FREE_ROTATE = "enableFreeRotate";

	public String path;
	public Image[] imgSource;
	public String[] imgPath;
	public Frame[] frames;
	public Module[] modules;
	public Action[] actions;

	public boolean enableAvatar;
	public boolean enableActionOffset;
	public boolean isLinkFile;
	public boolean enableFreeRotate;

	/**
	 * The players array starts at 16 slots and doubles when it has to grow. playerBuffIndex is the
	 * next never-used slot.
	 */
	public int PLAYER_BUFF_SIZE = 16;
	public Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];
	public int playerBuffIndex = 0;

	public byte[] paletIndex = null;

	private boolean cleared;

	/**
	 * The file is parsed at once. Any failure is only printed, which can leave the arrays null.
	 */
	public ActionGroup(String path, boolean enableFreeRotate) {
		this.path = path;
		this.enableFreeRotate = enableFreeRotate;
		try {
				InputStream is = CatFileReader.read(path).read();
				read(new DataInputStream(is), enableFreeRotate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * While unused slots remain, the player is appended. Once full, the first null slot left by
	 * removePlayer is reused. If there is none, the array doubles and the player goes into the
	 * first new slot. For example, 16 full slots become 32, the player lands at 16, and the index
	 * becomes 17.
	 */
	public void addPlayer(Playerr player){
		if(playerBuffIndex==PLAYER_BUFF_SIZE){
			for(int i=0;i<players.length;i++){
				if(players[i]==null){
					players[i]=player;
					return;
				}
			}
			
			PLAYER_BUFF_SIZE<<=1;
			Playerr[] temp=new Playerr[PLAYER_BUFF_SIZE];
			System.arraycopy(players, 0, temp, 0, players.length);
			players = temp;
			players[PLAYER_BUFF_SIZE>>1]=player;
			playerBuffIndex++;
		}else{
			players[playerBuffIndex++] = player;
		}
	}
	
	/**
	 * Only the first entry equal by equals is nulled. playerBuffIndex is not lowered, so the slot
	 * is reused only once the array is full.
	 */
	public void removePlayer(Playerr player){
		for(int i=0;i<players.length;i++){
			if(players[i]!=null&&players[i].equals(player)){
				players[i]=null;
				return;
			}
		}
	}

	/**
	 * The same index in all three vectors refers to one texture. textureSums counts the groups
	 * holding it.
	 */
	private static Vector<String> textureKeys = new Vector<String>();
	private static Vector<Image> textureBuffers = new Vector<Image>();
	private static Vector<Integer> textureSums = new Vector<Integer>();

	public static void printMemoryUse() {
		Gdx.app.debug("cat-engine","================MEMORY USE(ActionGroup)===================");
		Gdx.app.debug("cat-engine","Auth datas with:" + textureKeys.size()
				+ " " + textureBuffers.size() + " " + textureSums.size());
		for (int i = 0; i < textureKeys.size(); i++) {
			Gdx.app.debug("cat-engine","name: [" + textureKeys.get(i)
					+ "], instance = " + textureSums.get(i));
		}
		Gdx.app.debug("cat-engine","=======================END OF PRINT==========================");
	}

	/**
	 * Set to the cache index on a hit, or -1 when the image was freshly loaded.
	 */
	private int loadedIndex;

	/**
	 * Each image name is read as UTF and wrapped with Sys.spriteRoot and ".png". Each module
	 * count, frame count and action count is a short.
	 */
	private void read(DataInputStream dis, boolean enableFreeRotate) {
		try {
				byte imgSourceLen = dis.readByte();
				imgPath = new String[imgSourceLen];
				imgSource = new Image[imgSourceLen];
				for (int i = 0; i < imgSourceLen; i++) {
					imgPath[i] = Sys.spriteRoot + dis.readUTF() + ".png";

					// report image paths listed more than once in this file
					for (int j = 0; j < i; j++) {
						if (imgPath[i].equals(imgPath[j])) {
							Gdx.app.error("cat-engine","Sprite Image Error " + path);
						}
					}
					// A path listed twice in one file is fetched twice, so its use count rises
					// twice.
					Image pix=getTextureFromBuffer(imgPath[i]);
					imgSource[i] = pix;
				}
			
			
			// load module
			// ---------module---------------
			short moduleLen = dis.readShort();

			modules = new Module[moduleLen];
			for (int i = 0; i < modules.length; i++) {
				modules[i] = new Module();
				modules[i].read(i, dis, this);
				// Each module gets a Sprite over its own rectangle of its source image's texture.
				// This uses imgIndex, x, y, width and height as set by Module.read.
				modules[i].setTextureRegion(new Sprite(new TextureRegion(imgSource[modules[i].imgIndex].texture, modules[i].x,modules[i].y,modules[i].width,modules[i].height)));
			}
			// load frame
			// ---------frame---------------
			short frameLen = dis.readShort();
			frames = new Frame[frameLen];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = new Frame();
				frames[i].read(i, dis,this);
			}

			// load action
			// ---------action---------------
			short actionCount = dis.readShort();
			this.actions = new Action[actionCount];
			for (int i = 0; i < actions.length; i++) {
				actions[i] = new Action();
				actions[i].read(i, dis,this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cleared flag makes repeat calls do nothing. For each image path the first matching cache
	 * key is found. A count of 1 marks the entry for removal, zeroes it and recycles the image; a
	 * higher count is only lowered. For example, two groups sharing a path start at count 2: the
	 * first clear leaves 1, and the second recycles the image.
	 */
	public synchronized void clear() {
		if(cleared)
			return;
		cleared = true;

		Vector<String> keysInRemove = new Vector<String>();
		Vector<Image> valuesInRemove = new Vector<Image>();
		Vector<Integer> vectorInRemove = new Vector<Integer>();

		Gdx.app.debug("cat-engine","clear " + path + " - " + textureKeys.size() + " "
				+ textureBuffers.size() + " " + textureSums.size());
		for (int i = 0; i < imgPath.length; i++) {
			for (int j = 0; j < textureKeys.size(); j++) {
				if (textureKeys.get(j).equals(imgPath[i])) {
					if (textureSums.size() > j) {
						int sum = textureSums.get(j);
						if (sum == 1) {
							keysInRemove.add(textureKeys.get(j));
							valuesInRemove.add(textureBuffers.get(j));
							vectorInRemove.add(j);

							textureSums.set(j, 0);
							if (imgSource[i] != null)
								imgSource[i].recycle();
						} else if (sum > 1) {
							sum--;
							textureSums.set(j, sum);
						}
					} else {
						Gdx.app.error("cat-engine", "===========================================================Clear Image Error " + path);
					}
					break;
				}

			}
		}

		// Entries are removed only after the scan so that index j stayed valid throughout. Counts
		// cannot be removed by value because different entries may hold equal counts, so zeros are
		// scanned out instead.
		textureKeys.removeAll(keysInRemove);
		textureBuffers.removeAll(valuesInRemove);

		for (int i = 0; i < textureSums.size(); i++) {
			if (textureSums.get(i) == 0) {
				textureSums.removeElementAt(i);
				// Stepping back re-checks the element that shifted into slot i.
				i--;
			}
		}
		for (int i = 0; i < imgSource.length; i++) {
			imgSource[i] = null;
		}
		imgSource = null;
	}
	
	/**
	 * Recycles every cached image and empties the cache. It does not touch any group's cleared
	 * flag or imgSource.
	 */
	public static void clearAll(){
		textureKeys.clear();
		for (int i = 0; i < textureBuffers.size(); i++) {
			if (textureBuffers.get(i) != null)
				textureBuffers.get(i).recycle();
		}
		textureBuffers.clear();
		textureSums.clear();
	}

	/**
	 * The lookup is linear. A hit raises the count and returns the shared image. A miss loads the
	 * image, and even after an IOException it caches a null with count 1.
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
			textureSums.set(index, textureSums.get(index) + 1);
			loadedIndex = index;
			return textureBuffers.get(index);
		} else {
			Image img = null ;
			try {
				img = Image.createImage(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			textureKeys.add(path);
			textureBuffers.add(img);
			textureSums.add(new Integer(1));
			loadedIndex = -1;
			return img;
		}
	}

	public String toString() {
		return "frames=" + (frames == null ? "null" : ""+frames.length) + " action="
				+ (actions == null ? "null" : ""+actions.length);
	}
}
