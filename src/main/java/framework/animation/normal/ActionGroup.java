/*
 * Loads a sprite data file into textures, modules, frames and actions, and keeps a static image
 * cache shared by all groups. The constructor opens the file, and read fills the arrays in stream
 * order, with later parts referring to earlier ones by index. Images come from
 * getTextureFromBuffer, which counts users per path; clear returns one group's references and
 * recycles images no longer counted, while clearAll empties the cache outright. addPlayer and
 * removePlayer manage a growable Playerr array.
 */
package framework.animation.normal;

import cat.platform.android.resource.CatFileReader;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import framework.Sys;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

//动作组
public class ActionGroup {
    public final static String DEF_ENABLE_FREE_ROTATE  = "enableFreeRotate";
    public final static String DEF_ENABLE_AVATAR       = "enableAvatar";
    public final static String DEF_ENABLE_ACTION_OFFSET       = "enableActionOffset";
    public int                 PLAYER_BUFF_SIZE        = 16;
    /**
     * Parallel lists: the same index gives a texture path, its loaded image and how many groups
     * currently hold it.
     */
    private static Vector<String> textureKeys = new Vector();
    private static Vector<Image> textureBuffers = new Vector();
    private static Vector<Integer> textureSums = new Vector();
    public boolean             isLinkFile;
    public String[]            imgPath;
    public Image[]             imgSource;
    // Module
    public Module[]            modules;
    // Frame
    public Frame[]             frames;
    // Action
    public Action[]            actions;
    // FreeRotate
    public boolean             enableFreeRotate;
    // Player
    public Playerr[]             players                 = new Playerr[PLAYER_BUFF_SIZE];
    /**
     * Next unused slot in players; it only grows, so slots freed by removePlayer are reused only
     * once it reaches PLAYER_BUFF_SIZE.
     */
    public int                 playerBuffIndex         = 0;

    // 资源路径
    public String              path;
    public boolean             enableAvatar;
    public byte[]              paletIndex              = null;
    public boolean	       enableActionOffset;
    
    /**
     * Cache index of the last texture found already loaded, or -1 after a fresh load.
     */
    private int loadedIndex;

    /**
     * loadRect sets enableFreeRotate; the stream is closed in every case, and read errors are only
     * printed.
     */
    public ActionGroup(String path, boolean loadRect) {
	this.path = path;
	enableFreeRotate = loadRect;
	InputStream in = null;
	try {
	    in = CatFileReader.read(path).read();
	    DataInputStream din = new DataInputStream(in);
	    read(din, loadRect);
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (in != null) {
		try {
		    in.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
    }
    
    /**
     * When the buffer is full, the first null slot is reused; otherwise the array doubles, e.g.
     * from 16 to 32, the player goes into slot 16, and the following line stores it there again
     * while advancing the index to 17.
     */
    public void addPlayer(Playerr player) {
	boolean done = false;
	if (playerBuffIndex == PLAYER_BUFF_SIZE) {
	    for (int i = 0; i < players.length; i++) {
		if (players[i] == null) {
		    players[i] = player;
		    return;
		}
	    }
	    if (!done) {
		PLAYER_BUFF_SIZE <<= 1;
		Playerr[] p = new Playerr[PLAYER_BUFF_SIZE];
		System.arraycopy(players, 0, p, 0, players.length);
		players = p;
		players[PLAYER_BUFF_SIZE >> 1] = player;
	    }
	}
	players[playerBuffIndex++] = player;
    }

    /**
     * Clears only the first matching slot and leaves playerBuffIndex unchanged.
     */
    public void removePlayer(Playerr player) {
	for (int i = 0; i < players.length; i++) {
	    if (players[i] != null && players[i].equals(player)) {
		players[i] = null;
		break;
	    }
	}
	
    }

    public static void printMemoryUse() {
	System.out.println("================MEMORY USE(ActionGroup)===================");
	System.out.println("Auth datas with:" + textureKeys.size() + "" + " " + textureBuffers.size() + " " + textureSums.size());
	
	for (int i = 0; i < textureKeys.size(); i++) {
	    System.out.println("name: ["+ textureKeys.get(i) + "], instance = " + textureSums.get(i));
	}
	System.out.println("=======================END PRINT==========================");
    }

    private boolean cleared;
    
    /**
     * Stream layout: a texture count byte, then one UTF name per texture, turned into a .png path
     * under Sys.spriteRoot; a repeated name stops the process. Module, frame and action counts and
     * records follow as shorts in that order, because modules need the loaded images for their
     * texture regions, and frames and actions resolve earlier entries by index.
     */
    private void read(DataInputStream in, boolean loadRect) {
	try {
	    byte texnum = in.readByte();
	    imgPath = new String[texnum];
	    imgSource = new Image[texnum];

	    for (int i = 0; i < texnum; i++) {
		imgPath[i] = Sys.spriteRoot + in.readUTF() + ".png";
		for (int j = 0; j < i; j++) {
		    if (imgPath[i].equals(imgPath[j])) {
			System.err.println("Sprite Image Error " + path);
			System.exit(0);
		    }
		}
		Image mTexture = getTextureFromBuffer(this.imgPath[i]);
		imgSource[i] = mTexture;
	    }

	    short modulesNum = in.readShort();
	    modules = new Module[modulesNum];
	    for (int i = 0; i < modulesNum; i++) {
		modules[i] = new Module();
		modules[i].read(i, in, this);
		modules[i].setTextureRegion(new TextureRegion(imgSource[modules[i].imgIndex].texture, modules[i].x, modules[i].y, modules[i].width, modules[i].height));
	    }

	    modulesNum = in.readShort();
	    frames = new Frame[modulesNum];
	    for (int i = 0; i < frames.length; i++) {
		frames[i] = new Frame();
		frames[i].read(i, in, this);
	    }

	    modulesNum = in.readShort();
	    actions = new Action[modulesNum];
	    for (int i = 0; i < actions.length; i++) {
		actions[i] = new Action();
		actions[i].read(i, in, this);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Runs once per group: for each of its image paths, a cache count of 1 drops to 0, and that
     * image is recycled and queued for removal, while a higher count is just decremented.
     */
    public synchronized void clear() {
	if (cleared) { return; }
	cleared = true;
	if (imgPath == null) { return; }
	
	Vector<String> ptextureKeys = new Vector();
        Vector<Image> ptextureBuffers = new Vector();
        Vector<Integer> ptextureSums = new Vector();
        
    	System.out.println("clear " + path + " - " + textureKeys.size() + " " + textureBuffers.size() + " " + textureSums.size());
 	
	for (int i = 0; i < imgPath.length; i++) {
	    
	    for (int j = 0; j < textureKeys.size(); j++) {
		if (textureKeys.get(j).equals(imgPath[i])) {
		    
		    if (textureSums.size() > j) {
			int sum = textureSums.get(j);
		
			if (sum == 1) {
			    ptextureKeys.add(textureKeys.get(j));
	    		    ptextureBuffers.add(textureBuffers.get(j));
	    		    ptextureSums.add(j);
	    		    
	    		    textureSums.set(j, 0);
	    		    if (imgSource[i] != null) {
	    			imgSource[i].recycle();
	    		    }
	    		    
			} else if (sum > 1) {
			    textureSums.set(j, sum - 1);
			}
			
		    } else {
		    	System.err.println("===========================================================Clear Image Error " + path);
		    }
		    break;
		}
	    }
	}
	
	// Removing the queued keys and images, then every zero count, makes the three lists drop the
	// same entries; i-- rechecks the element shifted into the removed place.
	textureKeys.removeAll(ptextureKeys);
	textureBuffers.removeAll(ptextureBuffers);
	
	for (int i = 0; i < textureSums.size(); i++) {
	    if (textureSums.get(i) == 0) {
		textureSums.removeElementAt(i);
		i--;
	    }
	}
	
	for (int i = 0; i < imgSource.length; i++) {
	    imgSource[i] = null;
	}
	
	imgSource = null;
    }

    /**
     * Recycles every cached image regardless of counts, so any group still holding one is left
     * with recycled images.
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
     * A hit bumps the entry's count; a miss loads the image with Image.createImage and appends it
     * with a count of 1. The search is linear in the cache size.
     */
    public Image getTextureFromBuffer(String key) {

    	int targetIndex = -1;
    	for (int i = 0; i < textureKeys.size(); i++) {
    	    if (textureKeys.get(i).equals(key)) {
    		targetIndex = i;
    		break;
    	    }
    	}
    	
    	Image img;
    	if (targetIndex != -1) {
    	    textureSums.set(targetIndex, textureSums.get(targetIndex) + 1);
    	    loadedIndex = targetIndex;
    	    img = textureBuffers.get(targetIndex); 
    	} else {
    	    img = null;
    	    
    	    try {
    		img = Image.createImage(key);
    	    } catch (IOException e) {
		e.printStackTrace();
	    }
    	    
    	    textureKeys.add(key);
    	    textureBuffers.add(img);
    	    textureSums.add(new Integer(1));
    	    loadedIndex = -1;
    	}
    	return img;
        }
        
        @Override
    	public String toString() {
    	    return "frames=" + (frames == null ? "null" : "" + frames.length) + " action=" + (actions == null ? "null" : "" + actions.length);
    	}

}
