/*
 * Describes a reusable shape template: polygon points or a circle radius, a texture name with crop
 * values, and density, elasticity and friction, with binary read and write in a fixed field order.
 * The label arrays hold editor display text for property names, shape types and texture types,
 * indexed by the POLYGON/ROUND and TEXTURE_NORMAL/TEXTURE_ANIM constants. The buffered texture
 * fields are runtime only and are never part of the stream.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ShapeData extends DataHandler {

	public static final String PROPERTY_NAMES[] = { "图形类型", "贴图", "贴图类型", "密度", "材料塑性", "摩擦力" };
	public static final String SHAPE_TYPE_NAME[] = { "多边形", "圆形" };
	public static final String TEXTURE_TYPE[] = { "普通", "动画" };

	public Vector<Vector2> shapePoints;
	public String name;
	public float radius;

	public float density, friction, elasticity;

	/**
	 * read and write skip these fields, so they are empty after loading.
	 */
	public Texture buffedTexture;
	public TextureRegion buffedTextureRegion;

	/**
	 * Holds POLYGON or ROUND; it is stored and serialized as a byte even though those constants
	 * are ints.
	 */
	public byte shapeType;
	public byte textureType;
	public String textureName;
	public int textureOffX, textureOffY, textureWidth, textureHeight;
	public int id;

	public static final byte TEXTURE_NORMAL = 0;
	public static final byte TEXTURE_ANIM = 1;

	public static final int POLYGON = 0;
	public static final int ROUND = 1;

	public ShapeData() {
		radius = 32f;
		shapePoints = new Vector<Vector2>();
		name = "shape";
	}

	/**
	 * Each point is copied, scaled per axis and then multiplied by 0.03125 (1/32). For example,
	 * point (64, 32) with scale (2, 1) becomes (128, 32) and then (4, 1). Because of cpy,
	 * shapePoints is left unchanged.
	 */
	public Vector2[] getVertices(float scaleX, float scaleY) {
		Vector2[] vs = new Vector2[shapePoints.size()];
		for (int i = 0; i < vs.length; i++) {
			Vector2 v = shapePoints.get(i).cpy();

			v.x *= scaleX;
			v.y *= scaleY;
			vs[i] = v.scl(0.03125f);
		}
		return vs;
	}

	@Override
	public String toString() {
		String s = "";
		for (int i = 0; i < shapePoints.size(); i++) {
			s = s + shapePoints.get(i).toString() + " ";
		}
		return s;
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		name = dis.readUTF();
		shapeType = dis.readByte();

		textureType = dis.readByte();
		textureName = dis.readUTF();
		textureOffX = dis.readInt();
		textureOffY = dis.readInt();
		textureWidth = dis.readInt();
		textureHeight = dis.readInt();

		density = dis.readFloat();
		// Elasticity comes before friction, unlike the field declaration; write uses the same
		// order, and the two must stay in step.
		elasticity = dis.readFloat();
		friction = dis.readFloat();
		radius = dis.readFloat();

		// Points are appended, so reading into a shape that already has points adds to them and
		// does not replace them.
		int pointsSize = dis.readInt();
		for (int i = 0; i < pointsSize; i++) {
			Vector2 point = new Vector2(dis.readFloat(), dis.readFloat());
			shapePoints.add(point);
		}
	}

	@Override
	public void write(DataOutputStream dos) throws Exception {
		dos.writeUTF(name);
		dos.writeByte(shapeType);

		dos.writeByte(textureType);
		// writeUTF needs a non-null textureName, and the constructor leaves it null, so it must be
		// set before saving.
		dos.writeUTF(textureName);
		dos.writeInt(textureOffX);
		dos.writeInt(textureOffY);
		dos.writeInt(textureWidth);
		dos.writeInt(textureHeight);

		dos.writeFloat(density);
		dos.writeFloat(elasticity);
		dos.writeFloat(friction);
		dos.writeFloat(radius);

		dos.writeInt(shapePoints.size());
		for (int i = 0; i < shapePoints.size(); i++) {
			dos.writeFloat(shapePoints.get(i).x);
			dos.writeFloat(shapePoints.get(i).y);
		}
	}
}
