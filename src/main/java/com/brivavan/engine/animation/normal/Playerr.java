package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.skeleton.SkePlayerr;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Plays the actions of one sprite file. Players of the same file share one ActionGroup.
 */
public class Playerr {
	// reference-counted cache of loaded action groups, indexed in parallel
	public static Vector<String> loadedActionFile=new Vector<String>();
	public static Vector<ActionGroup> loadedActionGroup=new Vector<ActionGroup>();
	public static Vector<Integer> loadedActionFileSum=new Vector<Integer>();

	public ActionGroup ag;
	public int currActionId;

	public int currLast;
	public int currentFrameID;

	public boolean isEnd=true;
	public boolean isLastFrame=true;

	public int playCount=0;
	private int frame_per_mm = Sys.FRAME_PER_MM;
	private boolean centerRotate = false;
	private float rotateAngle;
	private Object userData;

	public float scaleX=1.0f;
	public float scaleY=1.0f;

	private boolean cleared;

	public Playerr(String file) {
		init(file, false);
	}

	/**
	 * isUI opens the file with the free-rotate layout; centre rotation is applied only then.
	 */
	public Playerr(String file, boolean centerRotate, boolean isUI){
		init(file, isUI);
		this.centerRotate = isUI && centerRotate;
	}

	/**
	 * Textures belong to the shared group, so this changes filtering for every player of the same
	 * file.
	 */
	public void setFilter(TextureFilter minfilter, TextureFilter magfilter){
		for(int i=0;i<ag.imgSource.length;i++){
			ag.imgSource[i].texture.setFilter(minfilter, magfilter);
		}
	}

	/**
	 * Shares one ActionGroup per resolved file name, counting users so clear() frees it only
	 * when the last player leaves.
	 */
	private void init(String file,boolean isUI) {

		if(!file.endsWith(".bin"))file+=".bin";

		// For a non-default language, a cached base file wins, then a cached localized file.
		// Otherwise the localized file is loaded if it exists, and cached under whichever name was
		// loaded.
		int index=loadedActionFile.indexOf(file, 0);
		if(index==-1&&Sys.lan!=0){
			String file2=file.replace(".bin", Sys.lanFolderSuffix[Sys.lan]+".bin");
			index=loadedActionFile.indexOf(file2, 0);
			if(index==-1&&CatFileReader.exists(file2))file=file2;
		}
		if(index!=-1){
			ag=loadedActionGroup.elementAt(index);
			loadedActionFileSum.setElementAt(loadedActionFileSum.elementAt(index)+1, index);
		}else {
			ag=new ActionGroup(file, isUI);
			loadedActionFile.addElement(file);
			loadedActionGroup.addElement(ag);
			loadedActionFileSum.addElement(1);
		}

		// Runs on every path, including cache hits, so the group knows every player using it.
		ag.addPlayer(this);

		if(Global.antiAlias){
			setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
	}

	/**
	 * Resets the frame and timing but leaves isLastFrame and the loop count as they were.
	 */
	public void setAction(int action) {
		currActionId=action;currentFrameID=0;currLast=0;
		isEnd=false;
	}

	/**
	 * playCount is the number of runs through the action: 1 plays once, -1 loops without end.
	 */
	public void setAction(int action,int playCount) {
		currActionId=action;
		this.playCount=playCount;
		currentFrameID=0;currLast=0;
		isEnd=false;
	}

	public void playAction() {
		playAction(currActionId, playCount);
	}

	/**
	 * Advances the player by one tick. A frame is held until currLast reaches its lastTime. With
	 * lastTime 100 and frame_per_mm 50, currLast is checked at 0, 50 and 100, so the frame
	 * advances on the third call.
	 */
	public void playAction(int actionID,int playCount) {
		isEnd=false;
		// An action id past the end marks the player ended and leaves the action and frame
		// unchanged.
		if(actionID>=ag.actions.length) {isEnd=true;return ;}
		if(ag.actions[currActionId].frames.length<=currentFrameID){isEnd=true;return ;}

		if(currActionId!=actionID) {
			currActionId=actionID;
			currentFrameID=0;
			currLast=0;
			// Switching actions restarts the loop count, so the caller's count applies to the new
			// action.
			this.playCount=playCount;
		}
		// A count of 0 adopts the passed value. If both are 0, the first wrap makes it -1, it
		// never returns to 0, and the action loops without end.
		if(this.playCount==0) {
			this.playCount=playCount;
		}

		if(currLast>=ag.actions[currActionId].lastTime[currentFrameID]) {
			currLast=0;
			if(currentFrameID<ag.actions[currActionId].frames.length-1){
				currentFrameID++;
				isLastFrame=false;
			} else {
				isLastFrame=true;
				currentFrameID=0;
				// The count drops only when the last frame wraps back to frame 0.
				this.playCount-=1;
				if(this.playCount==0) {
					isEnd=true;
				}
			}
		}

		// Added after the check, so a frame whose lastTime is 0 still shows for one tick.
		currLast+=frame_per_mm;
	}

	public void paint(Graphics g,float sx,float sy) {
		Frame frame = ag.actions[currActionId].frames[currentFrameID];
		frame.paintFrame(g, sx, sy, rotateAngle, centerRotate,scaleX,scaleY);
	}

	/**
	 * Only areas of type j in a are tested against areas of type k in b, each offset by its
	 * owner's position. A null array means no collision.
	 */
	public static boolean isCollision(CollisionArea[] a,float sx1,float sy1,int j ,CollisionArea[] b,float sx2,float sy2,int k) {
		return SkePlayerr.isCollision(a, sx1, sy1, j, b, sx2, sy2, k);
	}

	public Frame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	public boolean isEnd() {
		return isEnd;
	}

	/**
	 * index is into the group's frame table, not into the current action.
	 */
	public Frame getFrame(int index) {
		return ag.frames[index];
	}

	public Action getAction(int currAction) {
		return ag.actions[currAction];
	}

	public Action getCurrAction() {
		return ag.actions[currActionId];
	}

	/**
	 * Idempotent through the cleared flag.
	 */
	public synchronized void clear(){
		if(cleared)return;
		cleared = true;

		int index=loadedActionFile.indexOf(ag.path, 0);
		if(index==-1) {
			Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr["+ag.path+"]");
			return;
		}

		int sum=loadedActionFileSum.elementAt(index);

		// The three cache vectors are indexed together, so the last release must remove the same
		// index from each.
		if(sum>1){
			loadedActionFileSum.setElementAt(sum-1, index);
		}else {
			loadedActionFile.removeElementAt(index);
			loadedActionGroup.removeElementAt(index);
			ag.clear();
			loadedActionFileSum.removeElementAt(index);
		}

		ag.removePlayer(this);
	}

	/**
	 * True if any frame of the action has an area of type 0.
	 */
	public boolean withCollisionBlock(int actionId) {
		return withBlock(actionId, CollisionArea.COLLISION);
	}

	/**
	 * True if any frame of the action has an area of type 1.
	 */
	public boolean withHurtBlock(int actionId) {
		return withBlock(actionId, CollisionArea.HURT);
	}

	private boolean withBlock(int actionId, int type) {
		Action action = ag.actions[actionId];
		for(int i=0;i< action.frames.length;i++) {
			Frame f = action.frames[i];
			for(int j=0;j< f.collides.length;j++) {
				if(f.collides[j].type == type) {
					return true;
				}
			}
		}
		return false;
	}

	public int getFrameSum() {
		return ag.frames.length;
	}

	/**
	 * Field order must match load(). Values are written as shorts, so anything above 32767 does
	 * not round-trip.
	 */
	public void save(DataBase db){
		db.putShort(currActionId);
		db.putShort(currentFrameID);
		db.putShort(currLast);
		db.putShort(playCount);
		db.putBool(isEnd);
		db.putBool(isLastFrame);
	}

	/**
	 * Reads in the same order that save() writes.
	 */
	public void load(DataInputStream dis)throws IOException{
		currActionId = dis.readShort();
		currentFrameID = dis.readShort();
		currLast = dis.readShort();
		playCount = dis.readShort();
		isEnd = dis.readBoolean();
		isLastFrame = dis.readBoolean();
	}

	public void setScale(float scaleX,float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setUserData(Object obj){
		this.userData = obj;
	}

	public Object getUserData(){
		return userData;
	}

	/**
	 * Turns the frame only for free-rotate groups; fixed-layout frames ignore the angle.
	 */
	public void setRotate(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}
}
