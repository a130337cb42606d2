/*
 * Moves a Box2D body back and forth between two pixel-space points at a fixed velocity. The
 * constructor starts it moving forward, and move(), called after each world step, reverses the
 * velocity once the body has travelled farther than the segment length from the point it left.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class BackForwordBody{
	private boolean forword = true;
	public Body body;
	public float x,y,tox,toy,time;
	/**
	 * Segment length in pixels; both turn checks compare against it.
	 */
	private double distance;
	
	private Vector2 speedForword,speedBack;
	
	public BackForwordBody(Body body, float fromx,float fromy,float tox,float toy,float time){
		this.body = body;
		this.x = fromx;
		this.y = fromy;
		this.tox = tox;
		this.toy = toy;
		float dx = tox - fromx;
		float dy = toy - fromy;
		this.distance = Math.sqrt(dx*dx+dy*dy);
		this.time = time;
		// Pixels per unit of time; a zero time gives infinite or NaN components.
		speedForword = new Vector2(dx/time,dy/time);
		// pixels to physics units (1/32)
		speedForword.scl(0.03125f);
		speedBack = new Vector2(-speedForword.x,-speedForword.y);
		body.setLinearVelocity(speedForword);
	}
	
	public void move(){
		Vector2 pos = body.getPosition().scl(32.0f);
		if(forword){
			// The turn happens only after the body passes the end point, so it overshoots by up to
			// one step's travel.
			if(Math.sqrt((pos.x-x)*(pos.x-x) + (pos.y-y)*(pos.y-y))>distance){
				body.setLinearVelocity(speedBack);
				forword = false;
			}
		}else{
			if(Math.sqrt((pos.x-tox)*(pos.x-tox) + (pos.y-toy)*(pos.y-toy))>distance){
				body.setLinearVelocity(speedForword);
				forword = true;
			}
		}
	}
}
