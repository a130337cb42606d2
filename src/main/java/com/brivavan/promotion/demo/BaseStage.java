/*
 * Scene2d stage holding a zero-gravity Box2D world; it receives input from construction onward,
 * and dispose frees the world before the stage itself.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class BaseStage extends Stage implements InputProcessor {
	OrthographicCamera camera;
	//box2d world
	World world;
	
	public BaseStage(float stageWidth, float stageHeight, boolean stretch) {
		super(stretch ? new com.badlogic.gdx.utils.viewport.StretchViewport(stageWidth, stageHeight) : new com.badlogic.gdx.utils.viewport.ExtendViewport(stageWidth, stageHeight));
		Gdx.input.setInputProcessor(this);
		camera = new OrthographicCamera(80f,48f);
		world = new World(new Vector2(0,0f),true);
	}
	
	@Override
	public void draw() {
		super.draw();
	
	}
	
	/**
	 * Uses ten pixels per world unit, with the origin at the stage center and y flipped. On an
	 * 800x480 stage, (0,0) maps to (-40,24) and (400,240) maps to (0,0).
	 */
	public Vector2 gdxCoordinateToBox2D(float x,float y){
		return new Vector2((x/10 - getWidth()/20),(-y/10 + getHeight()/2/10));
	}

	@Override
	public void dispose() {
		world.dispose();
		super.dispose();
		
	}


}
