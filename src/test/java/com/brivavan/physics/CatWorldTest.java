/*
 * Steps a CatWorld and checks that gravity pulls down the screen. It checks that a kinematic
 * shuttle added with addMoveKinematicBody turns back at the end of its leg. It also checks that
 * Buoyancy pushes only on bodies below the water level. box builds the unit boxes each test uses.
 */
package com.brivavan.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.util.Vector;

import org.junit.Test;

public class CatWorldTest {

	/** A 1x1 box of density 1 (mass 1) at (x, y). */
	static Body box(CatWorld world, BodyType type, float x, float y) {
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(x, y);
		Body body = world.createBody(def);
		PolygonShape shape = new PolygonShape();
		// Half extents of 0.5 make a 1 x 1 box, and density 1 gives a mass of 1.
		shape.setAsBox(0.5f, 0.5f);
		body.createFixture(shape, 1);
		// Box2D copies the shape into the fixture, so the shape can be freed here.
		shape.dispose();
		return body;
	}

	@Test
	public void stepMakesADynamicBodyFall() {
		CatWorld world = new CatWorld(CatWorld.gEarth, true);
		Body body = box(world, BodyType.DynamicBody, 5, 5);
		for (int i = 0; i < 60; i++) {
			// 60 steps of 1/60 s make one second.
			world.step(1 / 60f);
		}
		// gravity (0, 9.8) points down the screen: y grows by about g/2 in one second
		assertEquals(5 + 4.9f, body.getPosition().y, 0.2f);
		assertEquals(5, body.getPosition().x, 0);
	}

	@Test
	public void stepTurnsAShuttleBackPastItsLeg() {
		CatWorld world = new CatWorld(new Vector2(), true);
		Body body = box(world, BodyType.KinematicBody, 0, 0);
		// 64 px in time 1: 2 units per second to the right
		world.addMoveKinematicBody(new BackForwordBody(body, 0, 0, 64, 0, 1));
		for (int i = 0; i < 9; i++) {
			world.step(0.1f);
		}
		// After 0.9 s the body has gone 1.8 of its 2 units and is still moving right at 2 units
		// per second.
		assertEquals(2f, body.getLinearVelocity().x, 0);
		world.step(0.1f);
		world.step(0.1f);
		// past 64 px it turns back
		assertEquals(-2f, body.getLinearVelocity().x, 0);
	}

	@Test
	public void buoyancyPushesOnlyBodiesPastTheWaterLevel() {
		CatWorld world = new CatWorld(CatWorld.gEarth, true);
		Body under = box(world, BodyType.DynamicBody, 0, 8);
		Body above = box(world, BodyType.DynamicBody, 3, 2);
		Buoyancy buoyancy = new Buoyancy();
		buoyancy.setWaterLevel(5);
		buoyancy.setBuoyancyBodies(new Vector<Body>(world.bodies));
		// The buoyancy force is applied before the step, so this step already shows its effect.
		buoyancy.onUpdate(1 / 60f);
		world.step(1 / 60f);
		// density 1 gives (1 - 2) * 9.8 * mass, which cancels gravity
		assertEquals(0, under.getLinearVelocity().y, 1e-5f);
		// The body above the water is pulled only by gravity: 9.8 for 1/60 s gives 9.8 / 60.
		assertEquals(9.8f / 60, above.getLinearVelocity().y, 1e-5f);
	}
}
