/*
 * Round-trips one body of a world file through write and read. It changes the body's name and
 * world width, makes one shape a shuttle, and adds a rect. The values read back must match,
 * including the joint types and a joint limit. Writing the read-back world again must give the
 * same bytes.
 */
package com.brivavan.physics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.DataRect;
import com.brivavan.physics.worldeditor.data.ShapeInBody;
import com.brivavan.physics.worldeditor.data.joint.DRevoluteJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWheelJointDef;

import org.junit.Test;

public class BodyDataTest {

	@Test
	public void bodyWrittenAndReadBackIsTheSame() throws Exception {
		DataManager mgr = PhysicsWorldBuilderTest.worldWithJoints();
		BodyData body = mgr.getBody(0);
		body.bodyName = "cart";
		body.worldWidth = 640;
		ShapeInBody shuttle = body.shapes.get(1);
		// FORWARD turns the shape into a shuttle, whose toX and time are saved with it.
		shuttle.physicsType = ShapeInBody.FORWARD;
		shuttle.toX = 448;
		shuttle.time = 2;
		DataRect rect = new DataRect();
		rect.type = 3;
		rect.x = 10;
		rect.y = 20;
		rect.width = 30;
		rect.height = 40;
		body.rects.add(rect);
		byte[] file = PhysicsWorldBuilderTest.write(mgr);

		DataManager back = PhysicsWorldBuilderTest.read(file);
		assertEquals(1, back.getBodys().getBodyCounts());
		BodyData b = back.getBody(0);
		assertEquals("cart", b.bodyName);
		assertEquals(640, b.worldWidth);
		assertEquals(448, b.shapes.get(1).toX, 0);
		assertTrue(b.joints.get(0) instanceof DRevoluteJointDef);
		assertTrue(b.joints.get(1) instanceof DWheelJointDef);
		assertEquals(0.5f, ((DRevoluteJointDef) b.joints.get(0)).upperAngle, 0);
		assertEquals(1, b.rects.size());
		assertEquals(40, b.rects.get(0).height);
		// Equal bytes show that reading and writing again loses nothing written the first time.
		assertArrayEquals(file, PhysicsWorldBuilderTest.write(back));
	}
}
