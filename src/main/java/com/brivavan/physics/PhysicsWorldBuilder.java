/*
 * Turns editor world data into Box2D bodies and joints inside a CatWorld. buffWorld preloads
 * textures and sprite players into the shape table. The build methods walk a BodyData's shapes,
 * make one body per shape through addRound or addPolygon, and collect the bodies in a list that
 * stays parallel to the shapes. Joints are then created by indexing that list with their body ids.
 * Editor coordinates are scaled by 1/32 into physics units, and the tracer is told about each body
 * and, in buildWorld, once at the end. Shapes with textureType 0 read sData.buffedTextureRegion,
 * which in this file is filled only by buffWorld, so buffWorld runs first.
 */
package com.brivavan.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.ShapeData;
import com.brivavan.physics.worldeditor.data.ShapeInBody;
import com.brivavan.physics.worldeditor.data.joint.DJointDef;
import com.brivavan.physics.worldeditor.data.joint.DRevoluteJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWeldJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWheelJointDef;

import java.util.HashMap;
import java.util.Vector;

public class PhysicsWorldBuilder {
	/**
	 * Set to true once buffWorld has gone through every shape in the table.
	 */
	private boolean worldBuffed;
	/**
	 * The default listener does nothing, so building works without setTracer; the build methods
	 * call it with no null check.
	 */
	protected ObjectTracer tracer = new ObjectTracer() {

		@Override
		public void OnObjectAdded(Body body, ShapeInBody shape) {
		}

		@Override
		public void OnObjectAddFinished() {
		}
	};
	/**
	 * Cache keyed by the full sprite name (for example "hero.spr"), so each sprite file gets one
	 * Playerr for as long as this builder lives.
	 */
	private HashMap<String, Playerr> buffedPlayer = new HashMap<String, Playerr>();

	/**
	 * Must be non-null, because every body created afterwards calls into it.
	 */
	public void setTracer(ObjectTracer tracer) {
		this.tracer = tracer;
	}

	/**
	 * Iterates the whole shape table of worldData, not one body's shapes. ".spr" names go to the
	 * Playerr cache and the rest load as textures, so later builds can reuse the loaded data.
	 */
	public void buffWorld(DataManager worldData) {
		for (int i = 0; i < worldData.getShapes().getShapeCounts(); i++) {
			ShapeData sData = worldData.getShapes().getShapeData(i);
			if (sData.textureName.endsWith(".spr")) {
				if (buffedPlayer.get(sData.textureName) == null) {
					// The anchored pattern swaps only a trailing extension: "a.spr" loads
					// Sys.spriteRoot + "a.bin".
					Playerr player = new Playerr(Sys.spriteRoot + sData.textureName.replaceAll("\\.spr$", ".bin"), true, true);
					buffedPlayer.put(sData.textureName, player);
				}
			} else {
				Gdx.app.debug("cat-engine", "buff world " + Sys.spriteRoot + sData.textureName);
				sData.buffedTexture = TextureManager.loadTexture(Sys.spriteRoot + sData.textureName);
				// Cuts the sub-image at (textureOffX, textureOffY) with size textureWidth ×
				// textureHeight out of the loaded texture.
				sData.buffedTextureRegion = new TextureRegion(sData.buffedTexture, sData.textureOffX, sData.textureOffY, sData.textureWidth, sData.textureHeight);
			}
		}
		worldBuffed = true;
	}

	/**
	 * Loads the named world and builds one of its bodies by index; exceptions from createWorldData
	 * propagate to the caller.
	 */
	public CatWorld buildWorld(String wName, int bodyIndex, boolean addWall) throws Exception {
		DataManager worldData = DataManager.createWorldData(wName);
		BodyData bData = worldData.getBodys().getBodyData(bodyIndex);
		return buildWorld(bData, addWall);
	}

	public CatWorld buildWorld(BodyData bodyData, boolean addWall) {
		// Builds into a fresh CatWorld created with CatWorld.gEarth.
		return buildWorld(bodyData, new CatWorld(CatWorld.gEarth, true), addWall);
	}

	public CatWorld buildWorld(BodyData bData, CatWorld world, boolean addWall) {
		// Four static boxes 10 editor units thick, placed just outside the world rectangle: top at
		// y = worldHeight, bottom at y = -10, left at x = -10, right at x = worldWidth. With
		// worldWidth 800, the right wall spans x 800..810, which is 25..25.3125 in physics units.
		if (addWall) {
			addWall(world, 0, bData.worldHeight, bData.worldWidth, 10);
			addWall(world, 0, -10, bData.worldWidth, 10);
			addWall(world, -10, 0, 10, bData.worldHeight);
			addWall(world, bData.worldWidth, 0, 10, bData.worldHeight);
		}

		Vector<Body> bodies = new Vector<Body>();
		// Joint body ids index this list. A null is kept for unknown shape types so list
		// positions match bData.shapes and joint body ids.
		for (int k = 0; k < bData.shapes.size(); k++) {
			ShapeInBody shapes = bData.shapes.elementAt(k);
			ShapeData sData = shapes.shapeData;
			// shapes of unknown type add a null here
			if (sData.shapeType == 1) {
				bodies.add(addRound(world, shapes, sData, 0, 0));
			} else if (sData.shapeType == 0) {
				bodies.add(addPolygon(world, shapes, sData, 0, 0));
			} else {
				bodies.add(null);
			}
		}
		// Joints come after every body exists because they look bodies up by list position.
		addJoints(world, bData, bodies);
		world.setBodies(bodies);
		tracer.OnObjectAddFinished();
		return world;
	}

	private void addWall(CatWorld world, float x, float y, float w, float h) {
		PolygonShape boxShape = new PolygonShape();
		// editor coordinates are scaled by 1/32 into physics units
		Vector2[] vertices = new Vector2[] { new Vector2(x, y).scl(0.03125f), new Vector2(x + w, y).scl(0.03125f), new Vector2(x + w, y + h).scl(0.03125f),
				new Vector2(x, y + h).scl(0.03125f) };
		boxShape.set(vertices);

		BodyDef def = new BodyDef();
		def.type = BodyType.StaticBody;
		FixtureDef f = new FixtureDef();
		f.shape = boxShape;
		f.density = .5f;
		f.friction = .3f;
		f.filter.categoryBits = 1;
		f.filter.maskBits = 1;

		Body gWall = world.createBody(def);
		gWall.createFixture(f);
		boxShape.dispose();
	}

	/**
	 * Builds into a caller-supplied world with no walls. Shapes of an unknown type leave body
	 * null, so list positions still match the joint ids.
	 */
	public CatWorld buildWorld(CatWorld world, BodyData bData, int zorder) {
		Vector<Body> bodies = new Vector<Body>();
		for (int k = 0; k < bData.shapes.size(); k++) {
			ShapeInBody shapes = bData.shapes.elementAt(k);
			ShapeData sData = shapes.shapeData;
			Body body = null;
			if (sData.shapeType == 1) {
				body = addRound(world, shapes, sData, 0, 0);
			} else if (sData.shapeType == 0) {
				body = addPolygon(world, shapes, sData, 0, 0);
			}
			bodies.add(body);
		}
		addJoints(world, bData, bodies);
		world.setBodies(bodies);
		tracer.OnObjectAddFinished();
		return world;
	}

	/**
	 * Handles joint types 1, 8 and 11; any other type falls through the switch and is skipped. The
	 * anchor is bodyA's world center plus joint1 scaled by 1/32, so joint1 (32, -64) puts it at
	 * center + (1, -2).
	 */
	private void addJoints(CatWorld world, BodyData bData, Vector<Body> bodies) {
		for (int i = 0; i < bData.joints.size(); i++) {
			DJointDef jData = bData.joints.get(i);

			switch (jData.type) {
			// revolute joint
			case 1: {
				DRevoluteJointDef rjd = (DRevoluteJointDef) jData;
				RevoluteJointDef revD = new RevoluteJointDef();

				revD.collideConnected = rjd.collideConnected;

				Body bodyA = bodies.get(rjd.bodyAId);
				Body bodyB = bodies.get(rjd.bodyBId);
				Vector2 an1 = rjd.joint1.cpy().scl(0.03125f);
				revD.initialize(bodyA, bodyB, bodyA.getWorldCenter().add(an1));
				revD.collideConnected = rjd.collideConnected;
				revD.enableLimit = rjd.enableLimit;
				revD.upperAngle = rjd.upperAngle;
				revD.lowerAngle = rjd.lowerAngle;
				revD.enableMotor = rjd.enableMotor;
				revD.motorSpeed = rjd.motorSpeed;
				revD.maxMotorTorque = rjd.maxMotorTorque;
				world.createJoint(revD);
				break;
			}
			// weld joint
			case 8: {
				DWeldJointDef wjd = (DWeldJointDef) jData;
				WeldJointDef weldDef = new WeldJointDef();

				weldDef.collideConnected = wjd.collideConnected;

				Body bodyA = bodies.get(wjd.bodyAId);
				Body bodyB = bodies.get(wjd.bodyBId);
				Vector2 an1 = wjd.joint1.cpy().scl(0.03125f);
				weldDef.initialize(bodyA, bodyB, bodyA.getWorldCenter().add(an1));
				world.createJoint(weldDef);
				break;
			}
			// wheel joint
			case 11: {
				// Type 11 carries suspension spring and motor settings, which are copied after
				// initialize.
				DWheelJointDef wjd = (DWheelJointDef) jData;
				WheelJointDef weldDef = new WheelJointDef();

				weldDef.collideConnected = wjd.collideConnected;

				Body bodyA = bodies.get(wjd.bodyAId);
				Body bodyB = bodies.get(wjd.bodyBId);
				Vector2 an1 = wjd.joint1.cpy().scl(0.03125f);
				// The file holds no axis: the wheel's suspension is vertical.
				weldDef.initialize(bodyA, bodyB, bodyA.getWorldCenter().cpy().add(an1), new Vector2(0, 1));
				weldDef.collideConnected = wjd.collideConnected;
				weldDef.frequencyHz = wjd.frequencyHz;
				weldDef.dampingRatio = wjd.dampingRatio;
				weldDef.enableMotor = wjd.enableMotor;
				weldDef.motorSpeed = wjd.motorSpeed;
				weldDef.maxMotorTorque = wjd.maxMotorTorque;
				world.createJoint(weldDef);
				break;
			}
			}
		}
	}

	/**
	 * Places a copy of the body set shifted by (x, y) editor units and returns the new bodies in
	 * shape order. Unlike buildWorld, it neither calls setBodies nor OnObjectAddFinished, so the
	 * world's body list and the tracer's finish hook are left alone.
	 */
	public Vector<Body> addToWorld(CatWorld world, BodyData bData, float x, float y) {
		Vector<Body> bodies = new Vector<Body>();
		for (int k = 0; k < bData.shapes.size(); k++) {
			ShapeInBody shapes = bData.shapes.elementAt(k);
			ShapeData sData = shapes.shapeData;
			Body body = null;
			if (sData.shapeType == 1) {
				body = addRound(world, shapes, sData, x, y);
			} else if (sData.shapeType == 0) {
				body = addPolygon(world, shapes, sData, x, y);
			}
			bodies.add(body);
		}
		addJoint(world, bData, bodies);
		return bodies;
	}

	/**
	 * Public version of the joint pass for callers that assemble their own body list; ids index
	 * into bodies the same way.
	 */
	public void addJoint(CatWorld world, BodyData bData, Vector<Body> bodies) {
		for (int i = 0; i < bData.joints.size(); i++) {
			DJointDef jData = bData.joints.get(i);

			switch (jData.type) {
			// revolute joint
			case 1: {
				DRevoluteJointDef rjd = (DRevoluteJointDef) jData;
				RevoluteJointDef revD = new RevoluteJointDef();

				revD.collideConnected = rjd.collideConnected;

				Body bodyA = bodies.get(rjd.bodyAId);
				Body bodyB = bodies.get(rjd.bodyBId);
				Vector2 an1 = rjd.joint1.cpy().scl(0.03125f);
				revD.initialize(bodyA, bodyB, bodyA.getWorldCenter().add(an1));
				revD.collideConnected = rjd.collideConnected;
				revD.enableLimit = rjd.enableLimit;
				revD.upperAngle = rjd.upperAngle;
				revD.lowerAngle = rjd.lowerAngle;
				revD.enableMotor = rjd.enableMotor;
				revD.motorSpeed = rjd.motorSpeed;
				revD.maxMotorTorque = rjd.maxMotorTorque;
				world.createJoint(revD);
				break;
			}
			// weld joint
			case 8: {
				DWeldJointDef wjd = (DWeldJointDef) jData;
				WeldJointDef weldDef = new WeldJointDef();

				weldDef.collideConnected = wjd.collideConnected;

				Body bodyA = bodies.get(wjd.bodyAId);
				Body bodyB = bodies.get(wjd.bodyBId);
				Vector2 an1 = wjd.joint1.cpy().scl(0.03125f);
				weldDef.initialize(bodyA, bodyB, bodyA.getWorldCenter().add(an1));
				world.createJoint(weldDef);
				break;
			}
			// wheel joint
			case 11: {
				DWheelJointDef wjd = (DWheelJointDef) jData;
				WheelJointDef weldDef = new WheelJointDef();

				weldDef.collideConnected = wjd.collideConnected;

				Body bodyA = bodies.get(wjd.bodyAId);
				Body bodyB = bodies.get(wjd.bodyBId);
				Vector2 an1 = wjd.joint1.cpy().scl(0.03125f);
				weldDef.initialize(bodyA, bodyB, bodyA.getWorldCenter().cpy().add(an1), new Vector2(0, 1));
				weldDef.collideConnected = wjd.collideConnected;
				weldDef.frequencyHz = wjd.frequencyHz;
				weldDef.dampingRatio = wjd.dampingRatio;
				weldDef.enableMotor = wjd.enableMotor;
				weldDef.motorSpeed = wjd.motorSpeed;
				weldDef.maxMotorTorque = wjd.maxMotorTorque;
				world.createJoint(weldDef);
				break;
			}
			}
		}
	}

	/**
	 * Builds a circle body for one placed shape. Its render object depends on textureType: 1
	 * creates a new Playerr each call (not taken from the buffWorld cache), 0 wraps the preloaded
	 * region, and any other value leaves user data null.
	 */
	protected Body addRound(CatWorld world, ShapeInBody shapes, ShapeData sData, float offX, float offY) {
		Object obj = null;
		if (sData.textureType == 1) {
			Playerr player = new Playerr(Sys.spriteRoot + sData.textureName.replaceAll(".spr", ".bin"), true, true);
			obj = player;
			// For sprite shapes, textureOffX is used as the action index.
			player.setAction(sData.textureOffX, -1);
			player.setScale(shapes.zoomX, shapes.zoomY);
			player.setUserData(shapes);
		} else if (sData.textureType == 0) {
			PhyTextureRegion region = new PhyTextureRegion(sData.buffedTextureRegion);
			obj = region;
			region.setUserData(shapes);
		}

		CircleShape boxShape = new CircleShape();
		// Only zoomX scales the radius: radius 16 with zoomX 2 gives 32 editor units, which is 1.0
		// physics unit.
		boxShape.setRadius(sData.radius * shapes.zoomX * 0.03125f);

		BodyDef def = new BodyDef();

		// By default the category is 1 and the mask is 1. Case 3 switches to category 2, mask 3.
		// Since ordinary fixtures and walls have mask 1, which does not include bit 2, a type-3
		// body collides only with other type-3 bodies.
		short maskBits = 1;
		short categoryBits = 1;

		switch (shapes.physicsType) {
		case 0: {
			def.type = BodyType.DynamicBody;
			break;
		}
		// 固定
		case 1: {
			def.type = BodyType.StaticBody;
			break;
		}
		// 动力
		case 2: {
			def.type = BodyType.KinematicBody;
			break;
		}
		// 车轮
		case 3: {
			def.type = BodyType.StaticBody;
			maskBits = 3;
			categoryBits = 2;
			break;
		}
		// 往复运动物体
		case 4: {
			def.type = BodyType.KinematicBody;
			break;
		}
		case 5: {
			def.type = BodyType.DynamicBody;
			break;
		}
		// Unknown physicsType keeps BodyDef's default type, which is static.
		default: {
			break;
		}
		}

		FixtureDef f = new FixtureDef();
		f.density = sData.density;
		f.restitution = sData.elasticity;
		f.friction = sData.friction;
		f.shape = boxShape;
		f.filter.categoryBits = categoryBits;
		f.filter.maskBits = maskBits;

		Body body = world.createBody(def);
		// The same render object goes on both fixture and body, so code reached through either a
		// contact fixture or a body finds it; its own user data points back to shapes.
		body.createFixture(f).setUserData(obj);
		body.setUserData(obj);
		boxShape.dispose();

		// Position and angle are applied after creation; rotateAngle is in degrees, so 90 becomes
		// about 1.5708 radians.
		Vector2 pos = new Vector2(shapes.x + offX, shapes.y + offY).scl(0.03125f);
		body.setTransform(pos, shapes.rotateAngle * MathUtils.degRad);
		// Velocity and damping values from the shape are applied as stored.
		body.setLinearVelocity(new Vector2(shapes.shapeLinearVelocityX, shapes.shapeLinearVelocityY));
		body.setLinearDamping(shapes.shapeLinearDamping);
		body.setAngularDamping(shapes.shapeAngularDamping);
		body.setAngularVelocity(shapes.shapeAngularVelocity);

		// The tracer runs after the transform, so the listener sees the final position and motion
		// values.
		tracer.OnObjectAdded(body, shapes);

		if (shapes.physicsType == 4) {
			// Moving bodies are registered with the world using the shape's own x, y, toX, toY and
			// time values.
			world.addMoveKinematicBody(new BackForwordBody(body, shapes.x, shapes.y, shapes.toX, shapes.toY, shapes.time));
		}

		return body;
	}

	/**
	 * Same steps as addRound, but the outline comes from sData.getVertices scaled by zoomX and
	 * zoomY per axis, so a rectangle can stretch unevenly.
	 */
	protected Body addPolygon(CatWorld world, ShapeInBody shapes, ShapeData sData, float offX, float offY) {
		Object obj = null;

		if (sData.textureType == 1) {
			Playerr player = new Playerr(Sys.spriteRoot + sData.textureName.replaceAll(".spr", ".bin"), true, true);
			obj = player;
			player.setAction(sData.textureOffX, -1);
			player.setScale(shapes.zoomX, shapes.zoomY);
			player.setUserData(shapes);
		} else if (sData.textureType == 0) {
			PhyTextureRegion region = new PhyTextureRegion(sData.buffedTextureRegion);
			obj = region;
			region.setUserData(shapes);
		}

		Vector2[] vertices = sData.getVertices(shapes.zoomX, shapes.zoomY);
		PolygonShape boxShape = new PolygonShape();
		// Box2D copies the outline into the fixture, which is why boxShape can be disposed right
		// after createFixture.
		boxShape.set(vertices);

		BodyDef def = new BodyDef();

		short maskBits = 1;
		short categoryBits = 1;

		// The physicsType mapping and the filter bits match addRound case for case, so circles and
		// polygons with the same type behave alike.
		switch (shapes.physicsType) {
		case 0: {
			def.type = BodyType.DynamicBody;
			break;
		}
		case 1: {
			def.type = BodyType.StaticBody;
			break;
		}
		case 2: {
			def.type = BodyType.KinematicBody;
			break;
		}
		// 车轮
		case 3: {
			def.type = BodyType.StaticBody;
			maskBits = 3;
			categoryBits = 2;
			break;
		}
		// 往复运动物体
		case 4: {
			def.type = BodyType.KinematicBody;
			break;
		}
		case 5: {
			def.type = BodyType.DynamicBody;
			break;
		}
		default: {
			break;
		}
		}

		FixtureDef f = new FixtureDef();
		f.density = sData.density;
		f.restitution = sData.elasticity;
		f.friction = sData.friction;
		f.shape = boxShape;
		f.filter.categoryBits = categoryBits;
		f.filter.maskBits = maskBits;

		Body body = world.createBody(def);
		body.createFixture(f).setUserData(obj);
		body.setUserData(obj);
		boxShape.dispose();

		// offX and offY are the addToWorld shift; buildWorld passes zero.
		Vector2 pos = new Vector2(shapes.x + offX, shapes.y + offY).scl(0.03125f);
		body.setTransform(pos, shapes.rotateAngle * MathUtils.degRad);
		body.setLinearVelocity(new Vector2(shapes.shapeLinearVelocityX, shapes.shapeLinearVelocityY));
		body.setLinearDamping(shapes.shapeLinearDamping);
		body.setAngularDamping(shapes.shapeAngularDamping);
		body.setAngularVelocity(shapes.shapeAngularVelocity);

		tracer.OnObjectAdded(body, shapes);

		if (shapes.physicsType == 4) {
			world.addMoveKinematicBody(new BackForwordBody(body, shapes.x, shapes.y, shapes.toX, shapes.toY, shapes.time));
		}
		return body;
	}

}
