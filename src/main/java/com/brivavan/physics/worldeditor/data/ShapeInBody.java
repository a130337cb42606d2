/*
 * One placement of a shape template inside a body: position, per-axis zoom, rotation, physics
 * type, starting motion and damping, plus extra fields for back-and-forth movers and bombs. The
 * shape is stored in the stream as a byte index into the manager's shape list, so loading needs
 * the DataManager constructor and shapes already read. The trailing fields depend on physicsType,
 * so read and write must branch the same way to keep the stream aligned.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShapeInBody extends DataHandler {

	public DataManager dataManager;

	public ShapeData shapeData;
	public float x, y, density;
	public float zoomX, zoomY;
	/**
	 * Display labels indexed by the physics type constants DYNAMIC through BOMB, values 0 to 5.
	 */
	public static final String PHYSICS_TYPE_NAME[] = { "动态的物体", "静止的物体", "运动的物体", "装饰物", "往返的物体",
			"炸弹" };
	public static final byte DYNAMIC = 0;
	public static final byte STATIC = 1;
	public static final byte KINEMATIC = 2;
	public static final byte BACKGROUND = 3;
	public static final byte FORWARD = 4;
	public static final byte BOMB = 5;

	public float toX, toY, time;

	public float radius, power, delay, threshold;

	public byte physicsType;
	public float rotateAngle;

	public float shapeLinearVelocityX;
	public float shapeLinearVelocityY;
	public float shapeLinearDamping;
	public float shapeAngularVelocity;
	public float shapeAngularDamping;

	/**
	 * Collision filter bits: the background mask 0x0003 covers both category bits 0x0001 and
	 * 0x0002, while the default mask covers only 0x0001.
	 */
	public static final short BACKGROUND_CATEGORY = 0x0002;
	public static final short DEFAULT_CATEGORY = 0x0001;

	public static final short BACKGROUND_MASK = 0x0003;
	public static final short DEFAULT_MASK = 0x0001;

	/**
	 * Loading constructor; the other constructors leave dataManager null, and read dereferences
	 * it, so objects built that way cannot be read into.
	 */
	public ShapeInBody(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	/**
	 * One zoom value is applied to both axes.
	 */
	public ShapeInBody(ShapeData shapeData, float posX, float posY, float zoomX, float angle) {
		this.shapeData = shapeData;
		this.x = posX;
		this.y = posY;
		this.zoomX = this.zoomY = zoomX;
		this.rotateAngle = angle;
	}

	public ShapeInBody(ShapeData shapeData, float posX, float posY) {
		this.shapeData = shapeData;
		this.x = posX;
		this.y = posY;
		this.zoomX = this.zoomY = 1;
		this.rotateAngle = 0;
	}

	public Vector2[] getVertices() {
		return null;
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		// readByte is signed, so only shape ids 0 to 127 come back as written; for example, id 200
		// is written as byte -56 and getShapeData returns null for it.
		shapeData = dataManager.getShapes().getShapeData(dis.readByte());
		x = dis.readFloat();
		y = dis.readFloat();
		// Per-placement density, stored apart from the template's own density.
		density = dis.readFloat();
		zoomX = dis.readFloat();
		zoomY = dis.readFloat();
		this.rotateAngle = dis.readFloat();
		physicsType = dis.readByte();
		shapeLinearVelocityX = dis.readFloat();
		shapeLinearVelocityY = dis.readFloat();
		shapeLinearDamping = dis.readFloat();
		shapeAngularVelocity = dis.readFloat();
		shapeAngularDamping = dis.readFloat();
		// Only FORWARD and BOMB carry extra fields; every other type ends after the angular
		// damping.
		if (physicsType == FORWARD) {
			// 读取往返物体信息
			toX = dis.readFloat();
			toY = dis.readFloat();
			time = dis.readFloat();
		} else if (physicsType == BOMB) {
			// 读取炸弹信息
			radius = dis.readFloat();
			power = dis.readFloat();
			delay = dis.readFloat();
			threshold = dis.readFloat();
		}
	}

	@Override
	public void write(DataOutputStream dos) throws Exception {
		// The shape is saved by its id field, so that id must equal the shape's position in the
		// manager's list; a null shapeData throws here.
		dos.writeByte(shapeData.id);
		dos.writeFloat(x);
		dos.writeFloat(y);
		dos.writeFloat(density);
		dos.writeFloat(zoomX);
		dos.writeFloat(zoomY);
		dos.writeFloat(rotateAngle);
		dos.writeByte(physicsType);
		dos.writeFloat(shapeLinearVelocityX);
		dos.writeFloat(shapeLinearVelocityY);
		dos.writeFloat(shapeLinearDamping);
		dos.writeFloat(shapeAngularVelocity);
		dos.writeFloat(shapeAngularDamping);
		if (physicsType == FORWARD) {
			dos.writeFloat(toX);
			dos.writeFloat(toY);
			dos.writeFloat(time);
		} else if (physicsType == BOMB) {
			dos.writeFloat(radius);
			dos.writeFloat(power);
			dos.writeFloat(delay);
			dos.writeFloat(threshold);
		}
	}
}
