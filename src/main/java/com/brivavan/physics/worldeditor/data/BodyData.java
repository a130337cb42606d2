/*
 * Holds one body, made of a name, a world size, placed shapes, joints between those shapes and
 * plain rectangles, and stores it as one binary record. read fills the three lists in the order
 * shapes, joints, rectangles, and each list starts with an int count. Joints point at shapes by
 * index in the shapes list, so the shapes must already be loaded when joints are read. write puts
 * the fields out in the same top-level order.
 */
package com.brivavan.physics.worldeditor.data;

import com.brivavan.physics.worldeditor.data.joint.DJointDef;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class BodyData extends DataHandler {
	public String bodyName;
	public DataManager dataManager;
	public int worldWidth = 720;
	public int worldHeight = 480;

	public Vector<ShapeInBody> shapes;
	public Vector<DJointDef> joints;
	public Vector<DataRect> rects;
	public int id;

	public BodyData(DataManager originaldataManager) {
		this.dataManager = originaldataManager;
		shapes = new Vector<ShapeInBody>();
		joints = new Vector<DJointDef>();
		rects = new Vector<DataRect>();
		bodyName = "body";
	}

	/**
	 * Gives the placed shape at index id, or null when id is negative or past the end; read uses
	 * the null result to spot joints whose endpoints are missing.
	 */
	public ShapeInBody getBodyShape(int id) {
		if (id > -1 && shapes.size() > id) {
			return shapes.elementAt(id);
		} else {
			return null;
		}
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		bodyName = dis.readUTF();
		worldWidth = dis.readInt();
		worldHeight = dis.readInt();
		int si = dis.readInt();
		for (int i = 0; i < si; i++) {
			ShapeInBody sib = new ShapeInBody(dataManager);
			sib.read(dis);
			shapes.add(sib);
		}
		int ji = dis.readInt();
		for (int i = 0; i < ji; i++) {
			// Each joint record starts with an int that getJointDef uses to pick the joint class
			// before that class reads its own fields.
			DJointDef md = DJointDef.getJointDef(dis.readInt());
			md.read(dis);
			md.bodyA = getBodyShape(md.bodyAId);
			md.bodyB = getBodyShape(md.bodyBId);
			// A joint with an endpoint id that matches no loaded shape is dropped after its bytes
			// are consumed, so the stream stays aligned but joints may end up shorter than ji;
			// e.g. bodyBId 5 with 3 shapes gives null and the joint is skipped.
			if (md.bodyA != null && md.bodyB != null) {
				joints.add(md);
			}
		}
		// Each rectangle is five ints: type, x, y, width, height.
		int ji2 = dis.readInt();
		for (int i = 0; i < ji2; i++) {
			DataRect md = new DataRect();
			md.type = dis.readInt();
			md.x = dis.readInt();
			md.y = dis.readInt();
			md.width = dis.readInt();
			md.height = dis.readInt();
			rects.add(md);
		}

	}

	@Override
	public void write(DataOutputStream dos) throws Exception {
		dos.writeUTF(bodyName);
		dos.writeInt(worldWidth);
		dos.writeInt(worldHeight);
		writeCollection(dos, shapes);
		writeCollection(dos, joints);
		// Rectangles are written inline, in the same count-then-five-ints layout that read
		// expects.
		dos.writeInt(rects.size());
		for (int i = 0; i < rects.size(); i++) {
			DataRect md = rects.get(i);
			dos.writeInt(md.type);
			dos.writeInt(md.x);
			dos.writeInt(md.y);
			dos.writeInt(md.width);
			dos.writeInt(md.height);
		}
	}

}
