/*
 * Plays a frame-based skeleton animation loaded from a .bin action group and draws it through the
 * engine's Graphics, either at a given point or combined with the Actor's own position, rotation,
 * scale and color. Action groups are loaded once and shared through three static parallel vectors
 * holding the file name, the group and a use count. Each constructor takes or adds a reference,
 * and clear() or finalization gives it back, freeing the group when its count reaches one and is
 * released. Each playAction call adds one step of time, steps frames, counts loops and fires the
 * finish callback; paint then draws whatever frame that left current. Static helpers test two sets
 * of collision areas for overlap.
 */
package com.brivavan.engine.animation.skeleton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.DataBasePhone;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class SkePlayerr extends Actor{
	/**
	 * When true, clear() does nothing and the shared reference is released only from finalize()
	 * via _clear().
	 */
	public static boolean autoRelease=false;
	// reference-counted cache of loaded action groups, indexed in parallel
	public static Vector<String> loadedActionFile=new Vector<String>();
	public static Vector<SkeActionGroup> loadedActionGroup=new Vector<SkeActionGroup>();
	public static Vector<Integer> loadedActionFileSum=new Vector<Integer>();
	
	public SkeActionGroup ag;
	public int currActionId;
 
	/**
	 * Milliseconds accumulated on the current frame; compared against that frame's lastTime entry
	 * in playAction.
	 */
	public int currLast;
	public int currentFrameID;
	
	/**
	 * Start as true, so a fresh player reports itself ended until setAction or playAction clears
	 * these flags.
	 */
	public boolean isEnd=true;
	public boolean isCurrEnd=true;
	public boolean isLastFrame=true;
	
	/**
	 * Snapshot taken at the start of every playAction call so playBack() can undo exactly one
	 * step.
	 */
	private int ls_currActionId;
	private int ls_currLast;
	private int ls_currentFrameID;
	
	private boolean ls_isEnd;
	private boolean ls_isCurrEnd;
	private boolean ls_isLastFrame;
	
	private int ls_playCount;
	
	/**
	 * Loops left before isEnd is set; a value that is zero or below when a loop wraps is
	 * decremented past zero, so the action keeps looping.
	 */
	public int playCount=0;
	/**
	 * Milliseconds added to currLast per playAction call; changed per player by setFps.
	 */
	private int frame_per_mm = Sys.FRAME_PER_MM;
	private boolean centerRotate = false;
	private float rotateAngle;
	private Object userData;
	private boolean colorFilter;
	private SkePlayerCallback callback;
	
	public float scaleX=1.0f;
	public float scaleY=1.0f;
	
	private boolean cleared;
	
	/**
	 * Default no-op listener keeps listener non-null, so the setAction methods can call it without
	 * a check.
	 */
	private ActionChangeListener listener = new ActionChangeListener(){
		@Override
		public void actionChanged(int actionId) {
			
		}
	};
	
	public SkePlayerr(String file) {
		init(file, false);
	}
	
	public SkePlayerr(String file, boolean centerRotate){
		init(file, false);
		setCenterRotateMode(centerRotate);
	}
	
	public SkePlayerr(String file, boolean centerRotate, boolean isUI){
		init(file, isUI);
		// Center rotation is only enabled for UI players; for non-UI players the flag is ignored.
		setCenterRotateMode(isUI && centerRotate);
	}
	
	/**
	 * When isLinear is set, textures are set to linear filtering here, shared with other players of the group.
	 */
	public SkePlayerr(String file, boolean centerRotate, boolean isUI, boolean isLinear){
		init(file, isUI);
		setCenterRotateMode(isUI && centerRotate);
		// The textures belong to the shared action group, so this filter change also affects every
		// other player using the same file.
		if(isLinear)setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
	
	public int getActionSum() {
		return ag.actions.length;
	}

	@Override
	protected void finalize() throws Throwable {
		if(autoRelease){
			_clear();
		}
		super.finalize();
	}

	public void setFilter(TextureFilter minfilter, TextureFilter magfilter){
		for(int i=0;i<ag.imgSource.length;i++){
			ag.imgSource[i].texture.setFilter(minfilter, magfilter);
		}
	}
	
	public SkePlayerr setLinear() {
		for(int i=0;i<ag.imgSource.length;i++){
			ag.imgSource[i].texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		return this;
	}
	
	private void init(String file,boolean isUI) {
		
		// The cache key is the file name with the extension, so "hero" and "hero.bin" share one
		// entry.
		if(!file.endsWith(".bin"))file+=".bin";
		
		// With a non-default language the base name is looked up first, then the language-suffixed
		// name, and only if neither is cached is a group loaded.
		if(Sys.lan!=0){
			// For example, "hero.bin" becomes "hero" plus the suffix for Sys.lan plus ".bin".
			String file2=file.replace(".bin", Sys.lanFolderSuffix[Sys.lan]+".bin");
			int index=loadedActionFile.indexOf(file, 0);
			if(index!=-1){
				ag=loadedActionGroup.elementAt(index);
				int sum=(loadedActionFileSum.elementAt(index)).intValue();
				sum++;
				loadedActionFileSum.setElementAt(new Integer(sum), index);
				
			}else {
				
				int index2=loadedActionFile.indexOf(file2, 0);
				if(index2!=-1){
					ag=loadedActionGroup.elementAt(index2);
					int sum=(loadedActionFileSum.elementAt(index2)).intValue();
					sum++;
					loadedActionFileSum.setElementAt(new Integer(sum), index2);
				}else{
					// Loads the language-specific file when it exists, else falls back to the base
					// file; the entry is stored under whichever name was loaded.
					if(CatFileReader.exists(file2))file=file2;
					ag=new SkeActionGroup(file, isUI);
					loadedActionFile.addElement(file);
					loadedActionGroup.addElement(ag);
					loadedActionFileSum.addElement(new Integer(1));
				}
			}
		}else{
			int index=loadedActionFile.indexOf(file, 0);
			if(index!=-1){
				ag=loadedActionGroup.elementAt(index);
				int sum=(loadedActionFileSum.elementAt(index)).intValue();
				sum++;
				loadedActionFileSum.setElementAt(new Integer(sum), index);
				
			}else {
				
				ag=new SkeActionGroup(file, isUI);
				loadedActionFile.addElement(file);
				loadedActionGroup.addElement(ag);
				loadedActionFileSum.addElement(new Integer(1));
				
			}
		}
		
		
		// Registers this player with the group; clear() and _clear() undo this with removePlayer.
		ag.addPlayer(this);
		
		// Global antialiasing switches the shared textures to linear filtering on every
		// construction.
		if(Global.antiAlias){
			for(int i=0;i<ag.imgSource.length;i++){
				ag.imgSource[i].texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
		}
	}
	
	public void reset(){
		currentFrameID=0;currLast=0;currActionId=0;
		isEnd=true;isCurrEnd=true;isLastFrame=true;playCount=0;
	}
	
	public void setLoopCount(int count){
		playCount=count;
	}
	
	/**
	 * Restarts the action from its first frame but keeps playCount and isLastFrame as they were.
	 */
	public void setAction(int action) {
		currActionId=action;currentFrameID=0;currLast=0;
		isEnd=false;isCurrEnd=false;
		
		listener.actionChanged(action);
	}
	/**
	 * With reset false only the action id changes, so the current frame and time carry over and
	 * must be valid for the new action.
	 */
	public void setAction(int action,boolean reset) {
		currActionId=action;
		if(reset){
			currentFrameID=0;currLast=0;
			isEnd=false;isCurrEnd=false;isLastFrame=false;
		}
		listener.actionChanged(action);
	}
	public void setAction(int action,int playCount) {
		currActionId=action;
		this.playCount=playCount;
		currentFrameID=0;currLast=0;
		isEnd=false;isCurrEnd=false;
		
		listener.actionChanged(action);
	}
	/**
	 * Like setAction(int,int) but also clears isLastFrame.
	 */
	public void setAction1(int action,int playCount) {
		currActionId=action;
		this.playCount=playCount;
		currentFrameID=0;currLast=0;
		isEnd=false;isCurrEnd=false;isLastFrame = false;
		
		listener.actionChanged(action);
	}

	public void notifyFinish(){
		if(callback!=null)callback.callback();
	}
	
	public void setFinishCallback(SkePlayerCallback callback){
		this.callback = callback;
	}
	
	public void playAction() {
		playAction(currActionId, playCount);
	}
	public void playAction(int playCount) {
		playAction(currActionId,playCount);
	}

	/**
	 * Restores the state saved by the last playAction call; calling it twice restores the same
	 * snapshot again.
	 */
	public void playBack(){
		isEnd=ls_isEnd;
		isCurrEnd=ls_isCurrEnd;
		isLastFrame=ls_isLastFrame;
		currActionId=ls_currActionId;
		currentFrameID=ls_currentFrameID;
 
		currLast=ls_currLast;
		playCount=ls_playCount;
	}
	
	public void playAction(int actionID,int playCount) {
		// Advances the Actor's own actions, such as scene2d actions, before the frame logic.
		act(Sys.DELTA);
		// remember the previous state so playBack() can restore it
		ls_isEnd=this.isEnd;
		ls_isCurrEnd=this.isCurrEnd;
		ls_isLastFrame=this.isLastFrame;
		ls_currActionId=this.currActionId;
		ls_currentFrameID=this.currentFrameID;
 
		ls_currLast=this.currLast;
		
		ls_playCount=this.playCount;
		boolean notify = false;
		
		isEnd=false;isCurrEnd=false;
		// An out-of-range action id marks the player ended and returns before any state changes.
		if(actionID>=ag.actions.length) {isEnd=true;isCurrEnd=true;return ;}
		// This check uses the action current before the switch below, so it guards the frame index
		// of the old action.
		if(ag.actions[currActionId].frames.length<=currentFrameID){isEnd=true;isCurrEnd=true;return ;}
		
		if(currActionId!=actionID) {
			
			currActionId=actionID;
			
			currentFrameID=0;
			currLast=0;
			
			this.playCount=playCount;
		}
		// A count of zero is refilled from the argument, so passing the same count each call
		// restarts looping after an end.
		if(this.playCount==0) {
			this.playCount=playCount;
		}
		
		// Frame advance happens before time is added: with setFps(30), frame_per_mm is 33 and a
		// frame with lastTime 100 sees currLast 0, 33, 66 and 99 on four calls, then advances on
		// the fifth when currLast is 132.
		if(currLast>=ag.actions[currActionId].lastTime[currentFrameID]) {
			currLast=0;
			if(currentFrameID<ag.actions[currActionId].frames.length-1){
				currentFrameID++;
				isLastFrame=false;
			} else {
				isLastFrame=true;
				currentFrameID=0;
				// Decrement on each wrap; reaching exactly zero ends the action, a negative count
				// never does.
				this.playCount-=1;
				if(this.playCount==0)
				{
					isEnd=true;
					notify = true;
				}
				
				isCurrEnd=true;
			}
		}
			
		currLast+=frame_per_mm;
		
		// The callback runs after all state is updated, so it may safely start another action.
		if(notify){
			notifyFinish();
		}
	}
	
	public void setFps(int fps) {
		// Integer division: 30 fps gives 33 ms per call, and fps 0 throws ArithmeticException.
		frame_per_mm = 1000/fps;
	}
	public void paint(Graphics g) {
		paint(g, Global.HUDWidth/2,  Global.HUDHeight/2);
	}

	/**
	 * Empty on purpose: drawing goes through paint or paintActor with the engine Graphics, not the
	 * stage batch.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
	}
	
	public void endAction(){
		
	}
	
	public void paint(Graphics g, CollisionArea c) {
		paint(g, c.centerX(),c.centerY());
	}

	public void paint(Graphics g,float sx,float sy) {
		SkeFrame frame = ag.actions[currActionId].frames[currentFrameID];
		
		// Source factor alpha with destination factor 1 (GL_ONE) gives additive blending; the line
		// after drawing sets standard alpha blending back, not whatever mode was active before.
		if(colorFilter)g.setBlendFunction(GL20.GL_SRC_ALPHA, 1);
		
		frame.paintFrame(g, sx, sy, rotateAngle, centerRotate,scaleX,scaleY);
		
		
		
		if(colorFilter)g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public void paintActor(Graphics g, float relativeX, float relativeY){
		SkeFrame frame = ag.actions[currActionId].frames[currentFrameID];
		
		if(colorFilter)g.setBlendFunction(GL20.GL_SRC_ALPHA, 1);
		
		g.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
		// The player's own rotation and scale are combined with the Actor's, and the Actor color
		// tints the frame; color is reset to opaque white afterwards.
		frame.paintFrame(g, relativeX+getX(), relativeY+getY(), rotateAngle+getRotation(), centerRotate,scaleX * getScaleX(), scaleY * getScaleY());
		g.setColor(1, 1, 1, 1);
		
		
		
		if(colorFilter)g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public void setCenterRotateMode(boolean isCenterRotate){
		this.centerRotate = isCenterRotate;
	}
	
	/**
	 * Returns true on the first pair of areas that overlap after offsetting each set by its
	 * origin; either array null gives false.
	 */
	public static boolean isCollision(CollisionArea[] a,int sx1,int sy1,CollisionArea[] b,int sx2,int sy2) {
		
		if(a!=null&&b!=null)
		{
			for(int i=0;i<a.length;i++){
				CollisionArea c1 = a[i];
				for(int i2=0;i2<b.length;i2++) {
					CollisionArea c2 = b[i2];
				
		            if (Tool.intersects(sx1+c1.x, sy1+c1.y, c1.width, c1.height, sx2+c2.x, sy2+c2.y, c2.width, c2.height)) {
		                return true;
		            }
				}
			}
			
			return false;
		}
		else{
			return false; 
		}
		
	}
	
	/**
	 * Same test restricted to areas of type j in a and type k in b.
	 */
	public static boolean isCollision(CollisionArea[] a,float sx1,float sy1,int j ,CollisionArea[] b,float sx2,float sy2,int k) {
		
		if(a!=null&&b!=null)
		{
			for(int i=0;i<a.length;i++){
				CollisionArea c1 = a[i];
				if(c1.type == j) {
					for(int i2=0;i2<b.length;i2++) {
						CollisionArea c2 = b[i2];
						
						if(c2.type == k) {
						
				            if (Tool.intersects(c1.x+sx1, c1.y+sy1, c1.width, c1.height, c2.x+sx2, c2.y+sy2, c2.width, c2.height)) {
				                return true;
				            }
						}
					}
				}
			}
			
			return false;
		}
		else{
			return false; 
		}
		
	}
	
	public SkeFrame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	public Rectangle getRectangle(int frameID) {
		return ag.actions[currActionId].frames[frameID].getRectangle();
	}

	public boolean isEnd() {
		
		return isEnd;
	}

	public boolean isCurrEnd() {
		
		return isCurrEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
		
	}
	
	public boolean isLastFrame() {
		return isLastFrame;
	}

	/**
	 * Indexes the group-wide frame array, not the current action's frames.
	 */
	public SkeFrame getFrame(int index) {
		return ag.frames[index];
	}

	public SkeAction getAction(int currAction) {
		return ag.actions[currAction];
	}

	public SkeAction getCurrAction() {
		return ag.actions[currActionId];
	}
	
	/**
	 * Drops this player's reference to the shared group; when the count is one the cache entries
	 * are removed and the group is freed with ag.clear().
	 */
	public synchronized void clear(){
		// The cleared flag makes repeated calls, or a later finalize, release only once.
		if(cleared)return;
		if(autoRelease)return;
			
		cleared = true;
		
		int index=loadedActionFile.indexOf(ag.path, 0);
		// If the path is not cached, for example after clearAll(), the error is logged and cleared
		// stays true, so removePlayer is not called.
		if(index==-1) {
			Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr["+ag.path+"]");
			return;
		} 
		
		int sum=(loadedActionFileSum.elementAt(index)).intValue();
		
		if(sum>1){
			loadedActionFileSum.setElementAt(new Integer(--sum), index);
		}else {

			loadedActionFile.removeElementAt(index);
			loadedActionGroup.removeElementAt(index);
			ag.clear();
			loadedActionFileSum.removeElementAt(index);
		}
		
		ag.removePlayer(this);
	}
	
	/**
	 * Same release as clear() without the autoRelease check, for use from finalize().
	 */
	private synchronized void _clear(){
		if(cleared)return;
			
			cleared = true;
			
			int index=loadedActionFile.indexOf(ag.path, 0);
			if(index==-1) {
				Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr["+ag.path+"]");
				return;
			} 
			
			int sum=(loadedActionFileSum.elementAt(index)).intValue();
			
			if(sum>1){
				loadedActionFileSum.setElementAt(new Integer(--sum), index);
			}else {

				loadedActionFile.removeElementAt(index);
				loadedActionGroup.removeElementAt(index);
				ag.clear();
				loadedActionFileSum.removeElementAt(index);
			}
			
			ag.removePlayer(this);
	}

	/**
	 * True if any frame of the action has a collision area of type 0.
	 */
	public boolean withCollisionBlock(int actionId) {
		SkeAction action = ag.actions[actionId];
		for(int i=0;i< action.frames.length;i++)
		{
			SkeFrame f = action.frames[i];
			for(int j=0;j< f.collides.length;j++) {
				if(f.collides[j].type == 0) {
					return true;
				}
			}
			
		}
		return false;
	}
	
	/**
	 * Returning null means stage input never targets this actor.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}
	
	/**
	 * True if any frame of the action has a collision area of type 1.
	 */
	public boolean withHurtBlock(int actionId) {
		SkeAction action = ag.actions[actionId];
		for(int i=0;i< action.frames.length;i++)
		{
			SkeFrame f = action.frames[i];
			for(int j=0;j< f.collides.length;j++) {
				if(f.collides[j].type == 1) {
					return true;
				}
			}
			
		}
		return false;
	}
	
	/**
	 * Frees every cached group and empties all three vectors regardless of use counts.
	 */
	public static void clearAll() {
		for(int i=0;i<loadedActionGroup.size();i++){
			SkeActionGroup ag = loadedActionGroup.get(i);
			ag.clear();
		}
		
		loadedActionFile.removeAllElements();
		loadedActionGroup.removeAllElements();
		loadedActionFileSum.removeAllElements();
	}

	
	public boolean isFirstFrame() {
		// Compares with the global Sys.FRAME_PER_MM, not this player's frame_per_mm, so it matches
		// the first call of a frame only while setFps has not changed the step.
		return currLast == Sys.FRAME_PER_MM;
	}

	public int getFrameSum() {
		return ag.frames.length;
	}

	public int getCurrActionFrameSum() {
		return ag.actions[currActionId].frames.length;
	}
 
	/**
	 * The write order here must match load(): action, frame, currLast and playCount as shorts,
	 * then isEnd and isLastFrame; isCurrEnd is not stored.
	 */
	public void save(DataBase db){
		db.putShort(currActionId);
		db.putShort(currentFrameID);
		db.putShort(currLast);
		db.putShort(playCount);
		db.putBool(isEnd);
		db.putBool(isLastFrame);
	}
	
	public void save(DataBasePhone db){
		db.putShort(currActionId);
		db.putShort(currentFrameID);
		db.putShort(currLast);
		db.putShort(playCount);
		db.putBool(isEnd);
		db.putBool(isLastFrame);
	}
	
	/**
	 * Reads signed 16-bit values in the order save() writes them.
	 */
	public void load(DataInputStream dis)throws IOException{
		currActionId = dis.readShort();
		currentFrameID = dis.readShort();
		currLast = dis.readShort();
		playCount = dis.readShort();
		isEnd = dis.readBoolean();
		isLastFrame = dis.readBoolean();
	}

	/**
	 * Stores scale in this class's fields instead of the Actor's, so getScaleX() and getScaleY()
	 * used in paintActor stay as the Actor holds them.
	 */
	@Override
	public void setScale(float scaleY) {
		this.scaleY = scaleY;
		this.scaleX = scaleY;
		
	}
	
	@Override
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
	
	public void setRotate(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}
	
	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setColorFilterDraw(boolean color) {
		this.colorFilter = color;
		
	}
	
	/**
	 * Replaces the single listener instead of adding another; passing null makes the setAction
	 * methods throw.
	 */
	public void addActionChangeListener(ActionChangeListener listener){
		this.listener = listener;
	}
	
	public static interface ActionChangeListener{
		void actionChanged(int action);
	}
}
