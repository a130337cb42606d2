/*
 * Wraps a Box2D World and keeps its own list of created bodies, used for drawing, plus a list of
 * back-and-forth kinematic movers. step() scales and clamps the frame time, splits it into
 * sub-steps when set up to, then advances the movers. draw() places each fixture's sprite or
 * animation from its body's pose, converting physics units to pixels by 32. After clear() the
 * world is null, so init() must run before step() or createBody() again.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.util.Iterator;
import java.util.Vector;

public class CatWorld {

	public World world;

	protected Vector<BackForwordBody> forwordBodies = new Vector<BackForwordBody>();

	/**
	 * Number of sub-steps per step() call; see setStepsInStep.
	 */
	protected int stepsInSteps = 1;
	protected int velocityIterations = VELOCITY_ITERATIONS_DEFAULT;
	protected int positionIterations = POSITION_ITERATIONS_DEFAULT;

	
	protected boolean enableRate;
	protected float rate;
	protected boolean enableMaxTimeStep;
	protected float maxTimeStep;

	/**
	 * Frame times below this are stepped once even when sub-stepping is set.
	 */
	private float slowDuration;
	
	protected Vector2 gravity;
	protected boolean doSleep;

	public static final int VELOCITY_ITERATIONS_DEFAULT = 8;
	public static final int POSITION_ITERATIONS_DEFAULT = 8;
	
	public	static	final	Vector2			gEarth			= new Vector2(0, 9.8f);

	/**
	 * Only bodies made through createBody, or set via setBodies, are drawn.
	 */
	public Vector<Body> bodies = new Vector<Body>();

	public CatWorld(Vector2 gravity, boolean doSleep) {
		this.gravity = gravity;
		this.doSleep = doSleep;
		init();
	}

	public void init() {
		world = new World(gravity, doSleep);
		world.setWarmStarting(true);
		world.setAutoClearForces(true);
	}

	public void draw(Graphics g) {
		Iterator<Body> iterator = bodies.iterator();
		while (iterator.hasNext()) {
			Body body = iterator.next();

			body.getTransform();
			int num = body.getFixtureList().size;
			Array<Fixture> fixture = body.getFixtureList();
			for (int i=0 ;i<num ;i++ ) {
				Object obj = fixture.get(i).getUserData();
				
				if(obj instanceof PhyTextureRegion){
					PhyTextureRegion region = (PhyTextureRegion) obj;
					ShapeInBody sb = (ShapeInBody) region.getUserData();
					// Box2D angles are radians; the sign is flipped for the drawing rotation.
					region.setRotation(MathUtils.radiansToDegrees
							* (-body.getAngle()));
					region.setScale(sb.zoomX, sb.zoomY);
					Vector2 pos = body.getPosition();
					pos = pos.scl(32.0f);
					// Centers the sprite on the body and flips y against screen height, so physics
					// y grows upward on screen.
					region.setPosition(pos.x - region.getRegionWidth() / 2,
							Global.scrHeight - pos.y - region.getRegionHeight()
									/ 2);
					region.draw(g);
				}else if(obj instanceof Playerr){
					Playerr player = (Playerr) obj;
					player.playAction();
					// The player's user data must be a ShapeInBody, or this cast throws.
					ShapeInBody sb = (ShapeInBody) player.getUserData();
					player.setScale(sb.zoomX, sb.zoomY);
					player.setRotate(MathUtils.radiansToDegrees
							* (-body.getAngle()));
					Vector2 pos = body.getPosition().scl(32.0f);
					player.paint(g, pos.x, pos.y);
				}
			}
		}
	}

	public void addMoveKinematicBody(BackForwordBody body) {
		forwordBodies.add(body);
	}

	public Vector<BackForwordBody> getMoveKinematicBodies() {
		return forwordBodies;
	}

	public void step(float deltaTime) {
		if (enableRate) {
			deltaTime *= rate;
		}
		if (enableMaxTimeStep) {
			if (deltaTime > maxTimeStep) {
				deltaTime = maxTimeStep;
			}
		}
		// Example: rate 0.5 on 0.04 gives 0.02, clamped to a 0.016 max. With 4 sub-steps and
		// slowDuration 0.01, that is 4 steps of 0.004. With stepsInSteps below 1 and a long frame,
		// no step runs.
		if (this.stepsInSteps == 1 || deltaTime < slowDuration) {
			world.step(deltaTime, velocityIterations, positionIterations);
		} else if (this.stepsInSteps > 1) {
			float dt = deltaTime / this.stepsInSteps;
			for (int i = 0; i < this.stepsInSteps; i++) {
				world.step(dt, velocityIterations, positionIterations);
			}
		}
		// Movers run after stepping so they see the new positions.
		for (int i = 0; i < forwordBodies.size(); i++) {
			forwordBodies.get(i).move();
		}
	}

	public void setStepsInStep(int steps, float slowTime) {
		this.stepsInSteps = steps;
		this.slowDuration = slowTime;
	}

	public void setVelocityIterations(int velocityIterations) {
		this.velocityIterations = velocityIterations;
	}

	public void setPositionIterations(int positionIterations) {
		this.positionIterations = positionIterations;
	}

	public void setTimeMaxStep(float max) {
		this.maxTimeStep = max;
		this.enableMaxTimeStep = true;
	}

	public void setEnableMaxTimeStep(boolean max) {
		this.enableMaxTimeStep = max;
	}

	public void setWorldRate(float rate) {
		this.rate = rate;
		this.enableRate = true;
	}

	public void setEnableWorldRate(boolean rate) {
		this.enableRate = rate;
	}

	public Body createBody(BodyDef bd) {
		Body b = world.createBody(bd);
		bodies.add(b);
		return b;
	}

	public void destroyBodySafely(Body body) {
		world.destroyBody(body);
		// Removes only the first matching entry.
		for (int i = 0; i < bodies.size(); i++) {
			if (bodies.get(i) == body) {
				bodies.removeElementAt(i);
				break;
			}
		}
	}

	public Joint createJoint(JointDef jointDef) {
		Joint joint = world.createJoint(jointDef);
		return joint;
	}

	public void destroyJointSafely(Joint joint) {
		world.destroyJoint(joint);
	}

	public void clear() {
		bodies.clear();
		forwordBodies.clear();
		// The world is disposed and dropped, so bodies and joints from it must no longer be used.
		world.dispose();
		world = null;
	}
	
	public void setBodies(Vector<Body> bodies){
		// The given list is kept by reference, so later changes by the caller affect drawing.
		this.bodies = bodies;
	}

}
