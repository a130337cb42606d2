/*
 * Buffers typed values in memory and persists them as one file in libGDX external storage,
 * optionally followed by a 16-byte check block. Callers use the path/name constructor, call the
 * put methods in the order the reader will read them, then call storeRec once. Reading goes
 * through getRec, which the check and stream getters all build on; with anti-crack on, storeRec
 * appends a CatMD5 digest and isLegal or getCrackedInputStream verify or strip the last 16 bytes.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.brivavan.util.CatMD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataBase {
	private String databasePath, databaseName;
	/**
	 * Writer over bou; both stay null with the no-argument constructor, so the put methods need an
	 * instance from the two-argument one.
	 */
	private DataOutputStream dou;
	private ByteArrayOutputStream bou;
	/**
	 * Turns on the digest in storeRec and the check in isLegal and getCrackedInputStream.
	 */
	private boolean anti;

	public DataBase() {

	}

	public DataBase(String path, String name) {
		this.databasePath = path;
		this.databaseName = name;
		bou = new ByteArrayOutputStream();
		dou = new DataOutputStream(bou);
	}

	public void setAntiCrack(boolean b) {
		anti = b;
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

	/**
	 * Only the low 16 bits are written, so 70000 is stored as 4464.
	 */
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

	/**
	 * Only the low 8 bits are written, e.g. 300 becomes 44.
	 */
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

	/**
	 * Writes a 2-byte length then modified UTF-8; a string over 65535 encoded bytes raises an
	 * exception that is only printed.
	 */
	public void putUTF(String value) {
		try {
			dou.writeUTF(value);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void storeRec() {
		try {
			if (!Gdx.files.external(databasePath).exists()) {
				Gdx.files.external(databasePath).mkdirs();
			}
			dou.flush();
			bou.flush();
			// The digest is taken over the payload decoded with the platform charset, and isLegal
			// decodes the stored payload the same way, so the check relies on both sides decoding
			// alike.
			if (anti) {
				// append an MD5 of the payload so isLegal() can verify it
				byte[] md5 = CatMD5.getMD5(bou.toString());
				dou.write(md5);
			}
			dou.flush();
			bou.flush();
			byte[] bs = bou.toByteArray();
			// write(false) replaces earlier file contents rather than appending.
			DataOutputStream stream = new DataOutputStream(Gdx.files.external(
					databasePath + databaseName).write(false));
			try {
				stream.write(bs);
				stream.flush();
			} finally {
				stream.close();
			}
			bou.close();
			dou.close();
			Gdx.app.debug("cat-engine", "Database store to "
					+ Gdx.files.external(databasePath + databaseName).path()
					+ " successful!");
		} catch (Exception e1) {
			// Any failure is only logged; the caller gets no sign that nothing was saved.
			e1.printStackTrace();
			Gdx.app.debug("cat-engine", "Database store to "
					+ Gdx.files.external(databasePath + databaseName).path()
					+ " failed!");
		}
	}

	public void delete() {
		if (Gdx.files.external(databasePath + databaseName).exists()) {
			Gdx.files.external(databasePath + databaseName).delete();
		}
	}

	/**
	 * Returns the whole file as bytes, or null when it cannot be opened or read; it also creates
	 * the directory as a side effect.
	 */
	public byte[] getRec() {
		if (!Gdx.files.external(databasePath).exists()) {
			Gdx.files.external(databasePath).mkdirs();
		}
		byte[] datasByte = null;
		try {
			DataInputStream stream = new DataInputStream(Gdx.files.external(
					databasePath + databaseName).read());
			datasByte = new byte[stream.available()];
			stream.readFully(datasByte);
			stream.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return datasByte;
	}

	public boolean isLegal() {
		if (anti) {
			byte[] data = getRec();
			if (data == null) {
				return false;
			}
			try {
				DataInputStream stream = new DataInputStream(
						new ByteArrayInputStream(data));
				// Everything before the last 16 bytes is payload; a file shorter than 16 bytes
				// makes this size negative, the exception is caught and the result is false.
				byte[] data1 = new byte[stream.available() - 16];
				byte[] data2 = new byte[16];
				stream.read(data1, 0, data1.length);
				stream.read(data2, 0, data2.length);
				byte[] md5 = CatMD5.getMD5(new String(data1, 0, data1.length));
				for (int i = 0; i < md5.length; i++) {
					if (md5[i] != data2[i]) {
						return false;
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		} else {
			// Without anti-crack any file, even a missing one, counts as legal.
			return true;
		}
	}

	/**
	 * Same check as isLegal() but on caller-supplied bytes and regardless of the anti flag.
	 */
	public static boolean isLegal(byte[] data) {
		if (data == null) {
			return false;
		}
		try {
			DataInputStream stream = new DataInputStream(
					new ByteArrayInputStream(data));
			byte[] data1 = new byte[stream.available() - 16];
			byte[] data2 = new byte[16];
			stream.read(data1, 0, data1.length);
			stream.read(data2, 0, data2.length);
			byte[] md5 = CatMD5.getMD5(new String(data1, 0, data1.length));
			for (int i = 0; i < md5.length; i++) {
				if (md5[i] != data2[i]) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Whenever anti-crack is on and isLegal() is true, the last 16 bytes are cut off before reading.
	 */
	public DataInputStream getCrackedInputStream() {
		// Reads the file twice, once inside isLegal; when the digest does not match, the full
		// bytes including the trailing block are returned.
		if (anti && isLegal()) {
			byte[] data = getRec();
			if (data == null) {
				return null;
			}
			byte[] data1 = new byte[data.length - 16];
			System.arraycopy(data, 0, data1, 0, data1.length);
			return new DataInputStream(new ByteArrayInputStream(data1));
		} else {
			byte[] data = getRec();
			if (data == null) {
				return null;
			}
			return new DataInputStream(new ByteArrayInputStream(data));
		}
	}

	public DataInputStream getDataInputStream() {
		byte[] data = getRec();
		if (data == null) {
			return null;
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	public boolean exists() {
		return Gdx.files.external(databasePath + databaseName).exists();
	}

	public void mk() {

	}
}
