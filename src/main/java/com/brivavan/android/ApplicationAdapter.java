/*
 * Base class for a libGDX application that draws through one shared Graphics object and tracks
 * touch input itself. create publishes the static instance, lets the subclass configure itself,
 * installs this object as input processor and builds the Graphics. Each render clears the screen,
 * draws the subclass frame and sleeps to hold the frame rate. Touches go first to registered
 * processors; unconsumed ones are mapped to scaled game coordinates and tracked per pointer for
 * one-finger panning and two-finger pinch zoom, whose target scale renderFrame approaches step by
 * step.
 */
package com.brivavan.android;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public abstract class ApplicationAdapter implements ApplicationListener, InputProcessor{
	public static ApplicationAdapter instance;
	private int grapOffsetX,grapOffsetY;
	private int screenOffsetX,screenOffsetY;
	private static Graphics graphics;
	
	public static Graphics getGraphics(){
		return graphics;
	}
	
	public final boolean useOffsetViewport = false;
	
	public ApplicationAdapter(){
		
		for(int i=0;i<downPoints.length;i++){
			downPoints[i] = new Vector2();
		}
		for(int i=0;i<dragPoints.length;i++){
			dragPoints[i] = new Vector2();
		}
		for(int i=0;i<pointsStatus.length;i++){
			pointsStatus[i] = new Vector2();
		}
		
	}
	
	public void create() {
		instance = this;
		initGameSettings();
		Gdx.input.setInputProcessor(this);
		graphics = new Graphics();
		
		// The projection spans 0..scrWidth and 0..scrHeight, so game code draws in logical
		// coordinates whatever the device size.
		graphics.getProjectionMatrix().setToOrtho(0, Global.scrWidth, 0, Global.scrHeight, -100, 100);
		
		setScreenScale(1,1);
	}
	
	public abstract void initGameSettings();
	
	public float scaleX = 1, scaleY = 1;
	
	/**
	 * Scales about the screen centre by shifting the origin so the middle stays put. Example:
	 * scrWidth 480 and scale 1.5 give grapOffsetX = 240 - 360 = -120. The screen offsets use the
	 * device size and map touches back.
	 */
	public void setScreenScale(float scaleX, float scaleY){
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		grapOffsetX = Global.scrWidth/2-(int)(Global.scrWidth/2*scaleX);
		grapOffsetY = Global.scrHeight/2-(int)(Global.scrHeight/2*scaleY);
		screenOffsetX = Global.DEV_WIDTH/2-(int)(Global.DEV_WIDTH/2*scaleX);
		screenOffsetY = Global.DEV_HEIGHT/2-(int)(Global.DEV_HEIGHT/2*scaleY);
		
		
		new Matrix4();
		
		graphics.getTransformMatrix().setToTranslationAndScaling(grapOffsetX, grapOffsetY, 0, scaleX, scaleY, 1);
		graphics.setClipScale(screenOffsetX, screenOffsetY, scaleX, scaleY);
	}
	
	public void dispose() {
        Gdx.app.exit();
	}

	public void pause() {
	}

	public void resume() {
	}
	
	public void render() {        
		frameStart = System.currentTimeMillis();
		GL20 gl = Gdx.graphics.getGL20();
	
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL20.GL_BLEND);
		
		renderFrame();
		pace();
	}
	
	/** One frame's drawing: the zoom step, the scene, then the HUD. */
	protected void renderFrame() {
		if(enablePinchZoom){
			// Moves scaleX toward the pinch target by pinchSpeed per frame and snaps once within
			// one step; from 1 to 1.5 at 0.025 that takes about twenty frames. Both axes take
			// scaleX, so zoom stays uniform.
			if(Math.abs(distancePinchZoom-	scaleX)>pinchSpeed){
				setScreenScale(scaleX+(distancePinchZoom>scaleX?pinchSpeed:-pinchSpeed), scaleX+(distancePinchZoom>scaleX?pinchSpeed:-pinchSpeed));
			}else if(distancePinchZoom==scaleX){
				
			}else{
				setScreenScale(distancePinchZoom,distancePinchZoom);
			}
		}
		
		render(graphics);
		
		renderHUD(graphics);
	}
	
	/**
	 * Sleeps for what is left of dur; at 60 fps dur is 16 ms, so a 10 ms frame sleeps 6 ms. An
	 * overrun frame still yields with a minimal sleep.
	 */
	protected void pace() {
		int timeUse = (int)(System.currentTimeMillis()-frameStart);
		if(fps>0){
			if(timeUse<dur){
				try{
					Thread.sleep(dur-timeUse);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}else{
				try{
					Thread.sleep(0,1);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
		}
		
		
		if(System.currentTimeMillis()-lastTime>10*1000){
			Gdx.app.debug("cat-engine", "fps="+Gdx.graphics.getFramesPerSecond());
			lastTime = System.currentTimeMillis();
		}
		
	}
	
	private void renderHUD(Graphics graphics) {
		
		graphics.translate(graphics.offx, graphics.offy);
		
		
	}
	
	public abstract void render(Graphics g);
	
	/** 帧率 守时换算用 */
	private int fps = 60;
	private int dur = 1000 / fps;
	
	public void setFps(int fps){
		this.fps = fps;
		dur = 1000 / fps;
	}
	
	public void resize(int width, int height) {
		Global.setDevSize(width, height);
		setScreenScale(scaleX,scaleY);
	}
	
	private long lastTime;
	private long frameStart;



	protected float startDistance;
	private float pinchStartScale = 1;
	protected float currDistance;
	public int currPoints;
	protected int extTransx, extTransy;
	
	/**
	 * The pointer arrays below have this many slots, so pointer indices must be below 5.
	 */
	private int maxPointsSum = 5;
	
	public Vector2[] downPoints = new Vector2[maxPointsSum];	//按下时记录点
	public Vector2[] dragPoints = new Vector2[maxPointsSum];	//拖动时记录点
	public Vector2[] pointsStatus = new Vector2[maxPointsSum];	//记录采样点 

	
	
	public boolean pTouchDown(int x, int y, int pointer, int button){
		return false;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		// Registered processors see raw device coordinates first; one returning true consumes the
		// event before any tracking here.
		for(int i=0;i<processorsList.size();i++){
			if(processorsList.get(i).touchUp(x, y, pointer, button)){
				return true;
			}
		}
		// Maps device pixels to game coordinates: remove the centring offset, scale to the logical
		// size, undo the zoom. Example: device width 960, scrWidth 480, scale 1, offset 0 turns x
		// 480 into 240.
		x = (int) (((float)(x-screenOffsetX)/Gdx.graphics.getWidth()*Global.scrWidth/scaleX));
		y = (int) (((float)(y-screenOffsetY)/Gdx.graphics.getHeight()*Global.scrHeight/scaleY));
		
		downPoints[pointer].set(0, 0);
		dragPoints[pointer].set(0, 0);
		pointsStatus[pointer].set(0, 0);
		// The count stays between 0 and maxPointsSum, here and in touchDown.
		currPoints = currPoints-1<0? 0:currPoints-1;
		
		return pTouchUp(x, y, pointer, button);
	}
	
	public boolean pTouchUp(int x, int y, int pointer, int button){
		return false;
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		for(int i=0;i<processorsList.size();i++){
			if(processorsList.get(i).touchDown(x, y, pointer, button)){
				return true;
			}
		}
		x = (int) (((float)(x-screenOffsetX)/Gdx.graphics.getWidth()*Global.scrWidth/scaleX));
		y = (int) (((float)(y-screenOffsetY)/Gdx.graphics.getHeight()*Global.scrHeight/scaleY));
		
		downPoints[pointer].set(x, y);
		dragPoints[pointer].set(x, y);
		pointsStatus[pointer].set(x, y);
		currPoints = currPoints+1>maxPointsSum? maxPointsSum:currPoints+1;
		
		if(enablePinchZoom){
			// A second finger going down starts a pinch: the current finger distance and scale
			// become the reference for later drags.
			if(pointer==1){
				startDistance = pointsStatus[0].dst(pointsStatus[1]);
				distancePinchZoom = scaleX;
				pinchStartScale = scaleX;
			}
			
		}

		return pTouchDown(x, y, pointer, button);
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		for(int i=0;i<processorsList.size();i++){
			if(processorsList.get(i).touchDragged(x, y, pointer)){
				return true;
			}
		}
		x = (int) (((float)(x-screenOffsetX)/Gdx.graphics.getWidth()*Global.scrWidth/scaleX));
		y = (int) (((float)(y-screenOffsetY)/Gdx.graphics.getHeight()*Global.scrHeight/scaleY));
		
		if(enablePinchZoom){
			// One finger pans: the change since the last stored drag point accumulates in
			// extTransx and extTransy and is passed to graphics as an offset. dragPoints is
			// updated below, so each delta is relative to the previous event.
			if(currPoints==1){
				Vector2 point = dragPoints[pointer];
				extTransx += x-point.x;
				extTransy += y-point.y;
				graphics.setOffset(extTransx, extTransy);
			}else{
				if(startDistance!=0){
					
					float oldDis = distancePinchZoom;
					currDistance = pointsStatus[0].dst(pointsStatus[1]);
					// The target changes only by more than pinchLimit. Example: start distance
					// 100, now 150, start scale 1 gives 1.5. minPinchZoom acts as the upper bound
					// and maxPinchZoom as the lower.
					if(Math.abs(currDistance/startDistance*pinchStartScale-oldDis)>pinchLimit){
						distancePinchZoom = currDistance/startDistance*pinchStartScale;
						
						if(distancePinchZoom> minPinchZoom){	//不超过最大放大
							distancePinchZoom = minPinchZoom;
						}else if(distancePinchZoom<maxPinchZoom){//不低于最大缩小
							distancePinchZoom = maxPinchZoom;
						}
						
						Gdx.app.debug("cat-engine", "distancePinchZoom="+distancePinchZoom);
					}
				}
			}
		}
		
		dragPoints[pointer].set(x, y);
		pointsStatus[pointer].set(x, y);
		return pTouchDragged(x, y, pointer);
	}
	

	public boolean pTouchDragged(int x, int y, int pointer){
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}


	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}
	

	

	
	/**
	 * Checked in registration order by all three touch handlers.
	 */
	private Vector<InputProcessor> processorsList = new Vector<InputProcessor>();
	
	public void registerInputProcessor(InputProcessor processor){
		processorsList.add(processor);
	}
	
	public void unregisterInputProcessor(InputProcessor processor){
		processorsList.remove(processor);
	}
	
	protected boolean enablePinchZoom = true;
	
	public void setEnablePinchZoom(boolean enablePinchZoom){
		this.enablePinchZoom = enablePinchZoom;
	}
	
	
	protected float pinchSpeed = 0.025f;
	protected float pinchLimit = 0.1f;
	protected float minPinchZoom = 1.5f;	//最大放大
	protected float maxPinchZoom = 0.58f;	//最大缩小
	protected float distancePinchZoom = 1;
	
	public void setPinchZoomSettings(float minPinch,float maxPinch,float pinchSpeed,float pinchLimit){
		this.minPinchZoom = minPinch;
		this.maxPinchZoom = maxPinch;
		this.pinchSpeed = pinchSpeed;
		this.pinchLimit = pinchLimit;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	


}
