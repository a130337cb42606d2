/*
 * Applies a vertical force each update to every body in a shared list whose world center lies
 * above waterLevel. The force is (density − 2) × 9.8 × mass. For density 1 and mass 2 this gives
 * −19.6.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import java.util.Vector;

public class Buoyancy {
	private float waterLevel;
	private Vector<Body> floatBodies = new Vector<Body>();

	public void setWaterLevel(float y){
		this.waterLevel = y;
	}
	
	public void setBuoyancyBodies(Vector<Body> _floatBodies){
		floatBodies = _floatBodies;
	}

	public void reset() {
	}

	public void onUpdate(float deltaTime) {
		for(int i = 0; i < floatBodies.size(); i++){
			Body body = floatBodies.get(i);
			Vector2 bodyCenter = body.getWorldCenter();
			if(bodyCenter.y>waterLevel){
				// Only the first fixture's density counts; a body with no fixtures fails here.
				float density = body.getFixtureList().get(0).getDensity();
				body.applyForce(new Vector2(0,(density - 2)*9.8f*body.getMass()), bodyCenter,true);
			}
		}
	}

}
