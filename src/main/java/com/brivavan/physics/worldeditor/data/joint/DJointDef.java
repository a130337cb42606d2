/*
 * Describes one physics joint for the world editor: a type code from the constants below, four
 * anchor points, the ids of the two joined bodies and a collide-connected flag, with binary
 * read/write and a factory mapping a type code to its class. write emits the type int before the
 * fields, but read starts at the first anchor, so a reader must consume the type int first, can
 * pass it to getJointDef to get the matching subclass, and then calls read on it.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.physics.worldeditor.data.DataHandler;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DJointDef extends DataHandler {
	public static final int Unknown = 0;
	public static final int RevoluteJoint = 1;
	public static final int PrismaticJoint = 2;
	public static final int DistanceJoint = 3;
	public static final int PulleyJoint = 4;
	public static final int MouseJoint = 5;
	public static final int GearJoint = 6;
	public static final int LineJoint = 7;
	public static final int WeldJoint = 8;
	public static final int FrictionJoint = 9;
	public static final int RopeJoint = 10;
	public static final int WheelJoint = 11;

	/**
	 * Display names indexed by the type constants above (0 to 11), so the order here must match
	 * those values.
	 */
	public static String[] TYPE_NAME = { "未知(Unknown)", "旋转关节(RevoluteJoint)",
			"柱状关节(PrismaticJoint)", "距离关节(DistanceJoint)",
			"滑轮关节(PulleyJoint)", "鼠标关节(MouseJoint)", "齿轮关节(GearJoint)",
			"线关节(LineJoint)", "焊接关节(WeldJoint)", "摩擦关节(FrictionJoint)",
			"绳子(RopeJoint)", "轮子(WheelJoint)" };

	public int type;

	// 关节一坐标(基于FreeSheet 基于Body坐标为相对坐标)
	public Vector2 joint1 = new Vector2();
	// 关节二坐标(基于FreeSheet 基于Body坐标为相对坐标)
	public Vector2 joint2 = new Vector2();
	public Vector2 joint3 = new Vector2();
	public Vector2 joint4 = new Vector2();
	/**
	 * -1 is the id until one is read or assigned; only these ids are serialized, never the
	 * bodyA/bodyB references below.
	 */
	public int bodyAId = -1;
	public int bodyBId = -1;
	public ShapeInBody bodyA;
	public ShapeInBody bodyB;
	public boolean collideConnected;

	public DJointDef() {
	}

	@Override
	public void read(DataInputStream os) throws IOException {
		joint1.x = os.readFloat();
		joint1.y = os.readFloat();
		joint2.x = os.readFloat();
		joint2.y = os.readFloat();
		joint3.x = os.readFloat();
		joint3.y = os.readFloat();
		joint4.x = os.readFloat();
		joint4.y = os.readFloat();
		bodyAId = os.readInt();
		bodyBId = os.readInt();
		collideConnected = os.readBoolean();
	}

	@Override
	public void write(DataOutputStream os) throws Exception {
		// Field order here is the stream layout; read must consume the same order once the type
		// int has been taken.
		os.writeInt(this.type);
		os.writeFloat(joint1.x);
		os.writeFloat(joint1.y);
		os.writeFloat(joint2.x);
		os.writeFloat(joint2.y);
		os.writeFloat(joint3.x);
		os.writeFloat(joint3.y);
		os.writeFloat(joint4.x);
		os.writeFloat(joint4.y);
		os.writeInt(bodyAId);
		os.writeInt(bodyBId);
		os.writeBoolean(collideConnected);
	}

	public static DJointDef getJointDef(int type) {
		switch (type) {
		case RevoluteJoint:
			return new DRevoluteJointDef();
		case PrismaticJoint:
			return new DPrismaticJointDef();
		case DistanceJoint:
			return new DDistanceJointDef();
		case PulleyJoint:
			return new DPulleyJointDef();
		case MouseJoint:
			return new DMouseJointDef();
		case GearJoint:
			return new DGearJointDef();
		case LineJoint:
			return new DLineJointDef();
		case WeldJoint:
			return new DWeldJointDef();
		case FrictionJoint:
			return new DFrictionJointDef();
		case RopeJoint:
			return new DRopeJointDef();
		case WheelJoint:
			return new DWheelJointDef();
		// Unknown and any unmatched code, including negative ones, fall back to a plain DJointDef.
		default:
			return new DJointDef();
		}
	}

}
