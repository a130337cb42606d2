/*
 * Same buffer-then-store scheme as DataBase, but the file lives in libGDX local storage and no
 * digest is ever written. It redeclares its own path, name and stream fields and overrides the
 * methods that use them; the inherited isLegal and getCrackedInputStream still reach the local
 * file because they call the overridden getRec.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 
 * 改用本地文件存储
 * 
 */
public class DataBasePhone extends DataBase {
	/**
	 * These hide DataBase's fields of the same names; the parent's copies stay null because the
	 * superclass no-argument constructor runs.
	 */
	private String databasePath, databaseName;
	private DataOutputStream dou;
	private ByteArrayOutputStream bou;

	public DataBasePhone() {

	}

	public DataBasePhone(String path, String name) {
		this.databasePath = path;
		this.databaseName = name;
		bou = new ByteArrayOutputStream();
		dou = new DataOutputStream(bou);
	}

	public void putInt(int value) {
		try {
			dou.writeInt(value);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void putLong(long value) {
		try {
			dou.writeLong(value);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void putFloat(float value) {
		try {
			dou.writeFloat(value);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void putShort(int value) {
		try {
			dou.writeShort(value);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void putShort(short s) {
		try {
			dou.writeShort(s);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void putChar(char value) {
		try {
			dou.writeChar(value);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void putByte(byte value) {
		try {
			dou.writeByte(value);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void putByte(short value) {
		try {
			dou.writeByte(value);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void putByte(int value) {
		try {
			dou.writeByte(value);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void putBool(boolean b) {
		try {
			dou.writeBoolean(b);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void putUTF(String value) {
		try {
			dou.writeUTF(value);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Unlike the parent, no digest is appended whatever the anti-crack flag says.
	 */
	public void storeRec() {
		try {
			if (!Gdx.files.local(databasePath).exists()) {
				Gdx.files.local(databasePath).mkdirs();
			}
			dou.flush();
			bou.flush();
			byte[] bs = bou.toByteArray();
			// write(false) overwrites the previous record.
			DataOutputStream stream = new DataOutputStream(Gdx.files.local(
					databasePath + databaseName).write(false));
			stream.write(bs);
			stream.flush();
			stream.close();
			bou.close();
			dou.close();
			Gdx.app.debug("cat-engine",
					"Database store to "
							+ Gdx.files.local(databasePath + databaseName)
									.path() + " successful!");
		} catch (Exception e1) {
			// Failures are only logged; callers cannot tell the save did not happen.
			e1.printStackTrace();
			Gdx.app.debug("cat-engine", "Database store to "
					+ Gdx.files.local(databasePath + databaseName).path()
					+ " failed!");
		}
	}

	public void delete() {
		if (Gdx.files.local(databasePath + databaseName).exists()) {
			Gdx.files.local(databasePath + databaseName).delete();
		}
	}

	/**
	 * Returns null when the local file is missing or unreadable, after creating the directory.
	 */
	public byte[] getRec() {
		if (!Gdx.files.local(databasePath).exists()) {
			Gdx.files.local(databasePath).mkdirs();
		}
		byte[] datasByte = null;
		try {
			DataInputStream stream = new DataInputStream(Gdx.files.local(
					databasePath + databaseName).read());
			datasByte = new byte[stream.available()];
			stream.readFully(datasByte);
			stream.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return datasByte;
	}

	/**
	 * Gives the whole file with nothing stripped; returns null whenever getRec does.
	 */
	public DataInputStream getDataInputStream() {
		byte[] data = getRec();
		if (data == null) {
			return null;
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	/**
	 * Checks the local file, not the external one the parent checks.
	 */
	public boolean exists() {
		return Gdx.files.local(databasePath + databaseName).exists();
	}

	public void mk() {

	}
}
