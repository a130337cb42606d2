/*
 * Root of a physics world file: a shape library and a list of bodies, read from and written to a
 * binary stream that begins with the MIME tag. Shapes are read before bodies because
 * ShapeInBody.read looks up its shape through this manager by index. The static factories build an
 * empty manager and fill it from a stream. On read failure they print the error and return the
 * manager, which may be only partly filled.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataManager extends DataHandler {

	public ShapeDataCollection shapeDatas;
	public BodyDataCollection bodyDatas;
	public static final String MIME = "PhysicsWorld";

	/**
	 * Instances come only from createWorldData; each collection gets this manager as its back
	 * reference so nested records can resolve shapes.
	 */
	private DataManager() {
		shapeDatas = new ShapeDataCollection(this);
		bodyDatas = new BodyDataCollection(this);
	}

	public ShapeDataCollection getShapes() {
		return shapeDatas;
	}

	public BodyDataCollection getBodys() {
		return bodyDatas;
	}

	public static DataManager createWorldData(String filename) {
		DataManager mgr = new DataManager();
		try {
			mgr.read(Tool.getDataInputStream(filename));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mgr;
	}

	public static DataManager createWorldData(DataInputStream dis) {
		DataManager mgr = new DataManager();
		try {
			mgr.read(dis);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mgr;
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		String mime = dis.readUTF();
		// On a wrong header the method logs and returns, so callers get an empty or unchanged
		// manager and no exception.
		if (!mime.equals(MIME)) {
			Gdx.app.debug("cat-engine", "错误的文件格式!");
			return;
		}
		int si = dis.readInt();
		for (int i = 0; i < si; i++) {
			ShapeData md = new ShapeData();
			md.read(dis);
			// The id is set to the load position because ShapeInBody.write saves shapes by this
			// id, and on reload that id is used as a position.
			md.id = i;
			shapeDatas.addShapeData(md);
		}
		int si2 = dis.readInt();
		for (int i = 0; i < si2; i++) {
			BodyData md = new BodyData(this);
			md.read(dis);
			md.id = i;
			bodyDatas.addBodyData(md);
		}
		for (int i = 0; i < si; i++) {
			ShapeData sd = shapeDatas.getShapeData(i);
		}
		for (int i = 0; i < si2; i++) {
			bodyDatas.getBodyData(i);
		}
	}

	@Override
	public void write(DataOutputStream dos) throws Exception {
		dos.writeUTF(MIME);
		writeCollection(dos, shapeDatas.getData());
		writeCollection(dos, bodyDatas.getData());
	}

	/**
	 * Both collections are replaced first so that loading does not append to what was there; any
	 * failure, including a bad header or a truncated file, is only printed.
	 */
	public void read(File file) {
		shapeDatas = new ShapeDataCollection(this);
		bodyDatas = new BodyDataCollection(this);
		try (DataInputStream dis = new DataInputStream(new FileInputStream(file))) {
			this.read(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike read, a failed save is rethrown as a RuntimeException so the caller knows the file
	 * was not written; try-with-resources closes the stream either way.
	 */
	public void save(File file) {
		try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(file))) {
			this.write(dos);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public BodyData getBody(int id) {
		return bodyDatas.getBodyData(id);
	}

}
