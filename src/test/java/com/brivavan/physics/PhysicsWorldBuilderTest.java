/*
 * Builds Box2D worlds from world-editor data with PhysicsWorldBuilder. read and write convert a
 * DataManager to and from bytes, emptyWorld makes a header with no shapes or bodies, and
 * worldWithJoints adds a box and two balls joined to it. BodyDataTest reuses these helpers. The
 * tests check body positions converted from pixels, and joint ends, anchors, limit and spring. A
 * last test builds the example world file and steps it until the cart comes to rest.
 */
package com.brivavan.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.utils.Array;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.ShapeData;
import com.brivavan.physics.worldeditor.data.ShapeInBody;
import com.brivavan.physics.worldeditor.data.joint.DRevoluteJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWheelJointDef;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class PhysicsWorldBuilderTest {

	static DataManager read(byte[] file) {
		return DataManager.createWorldData(new DataInputStream(new ByteArrayInputStream(file)));
	}

	static byte[] write(DataManager mgr) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		mgr.write(new DataOutputStream(out));
		return out.toByteArray();
	}

	/** A world with no shapes and no bodies, to add to. */
	static DataManager emptyWorld() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		// The MIME string comes first, then the count of shapes and the count of bodies, both 0.
		dos.writeUTF(DataManager.MIME);
		dos.writeInt(0);
		dos.writeInt(0);
		return read(out.toByteArray());
	}

	/** A box and a ball shape (no picture); a body with a box at (320,160) and balls at (384,160) and (256,224). */
	static DataManager worldWithJoints() throws Exception {
		DataManager mgr = emptyWorld();
		ShapeData box = mgr.getShapes().addShapeData();
		// Texture type 2 with an empty name gives the shape no picture.
		box.textureType = 2;
		box.textureName = "";
		box.density = 1;
		box.shapePoints.add(new Vector2(-16, -16));
		box.shapePoints.add(new Vector2(16, -16));
		box.shapePoints.add(new Vector2(16, 16));
		box.shapePoints.add(new Vector2(-16, 16));
		ShapeData ball = mgr.getShapes().addShapeData();
		// The ball gets id 1, and the box keeps the default id.
		ball.id = 1;
		ball.shapeType = ShapeData.ROUND;
		ball.textureType = 2;
		ball.textureName = "";
		ball.density = 1;
		ball.radius = 16;

		BodyData body = new BodyData(mgr);
		// Shape positions are in pixels and are divided by 32 to get world units when the world is
		// built.
		body.shapes.add(new ShapeInBody(box, 320, 160));
		body.shapes.add(new ShapeInBody(ball, 384, 160));
		body.shapes.add(new ShapeInBody(ball, 256, 224));
		DRevoluteJointDef rev = new DRevoluteJointDef();
		// The body ids index the body's shapes, so this joint links the box with the first ball.
		rev.bodyAId = 0;
		rev.bodyBId = 1;
		rev.joint1.set(64, 0);
		rev.enableLimit = true;
		rev.lowerAngle = -0.5f;
		rev.upperAngle = 0.5f;
		body.joints.add(rev);
		DWheelJointDef wheel = new DWheelJointDef();
		wheel.bodyAId = 0;
		wheel.bodyBId = 2;
		wheel.joint1.set(-64, 64);
		wheel.frequencyHz = 4;
		wheel.dampingRatio = 0.7f;
		body.joints.add(wheel);
		mgr.getBodys().addBodyData(body);
		return mgr;
	}

	@Test
	public void buildsBodiesAndJointsAtTheirAnchorsFromAWorldFile() throws Exception {
		// The world is built from data that has already gone through write and read, so the file
		// format is tested as well.
		DataManager mgr = read(write(worldWithJoints()));
		CatWorld world = new PhysicsWorldBuilder().buildWorld(mgr.getBody(0), false);

		assertEquals(3, world.world.getBodyCount());
		assertEquals(3, world.bodies.size());
		// (320, 160) / 32 = (10, 5) for the box, and (256, 224) / 32 = (8, 7) for the second ball.
		assertEquals(new Vector2(10, 5), world.bodies.get(0).getPosition());
		assertEquals(new Vector2(8, 7), world.bodies.get(2).getPosition());
		Array<Joint> joints = new Array<Joint>();
		world.world.getJoints(joints);
		assertEquals(2, joints.size);
		for (Joint j : joints) {
			// The revolute joint holds the first ball, and the wheel joint holds the second.
			Body b = world.bodies.get(j.getType() == JointType.RevoluteJoint ? 1 : 2);
			assertSame(world.bodies.get(0), j.getBodyA());
			assertSame(b, j.getBodyB());
			// joint1 is the anchor's offset from bodyA's centre: (64,0) and (-64,64) pixels,
			// which are the centres of the two balls
			assertTrue(j.getAnchorA().epsilonEquals(b.getPosition(), 1e-5f));
			assertTrue(j.getAnchorB().epsilonEquals(b.getPosition(), 1e-5f));
			if (j instanceof RevoluteJoint) {
				assertTrue(((RevoluteJoint) j).isLimitEnabled());
				assertEquals(-0.5f, ((RevoluteJoint) j).getLowerLimit(), 0);
			} else {
				assertEquals(JointType.WheelJoint, j.getType());
				assertEquals(4f, ((WheelJoint) j).getSpringFrequencyHz(), 0);
				// the suspension axis is a direction, not bodyA's position
				assertEquals(new Vector2(0, 1), ((WheelJoint) j).getLocalAxisA());
			}
		}
	}

	/** The README example. */
	@Test
	public void exampleWorldFileBuildsAndSteps() throws Exception {
		// Headless file access lets the world file be read without a running application.
		Gdx.files = new HeadlessFiles();
		CatWorld world = new PhysicsWorldBuilder().buildWorld("sog/rpg/physics/example.world", 0, true);
		for (int i = 0; i < 120; i++) {
			world.step(1 / 60f);
		}
		// 4 walls and the cart (a box on two wheels); the cart has fallen onto the floor
		// (y 480 px = 15), its wheels (radius 0.5) resting there
		assertEquals(7, world.world.getBodyCount());
		assertEquals(2, world.world.getJointCount());
		// After two seconds the body at index 1 rests at y 14.5, half a unit above the floor at
		// 15.
		assertEquals(14.5f, world.bodies.get(1).getPosition().y, 0.05f);
	}
}
