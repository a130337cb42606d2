/*
 * Reads enemy definitions from Sys.defRoot + "Enemys.bin" into the static datas array, one
 * EnemysBean per record. The file starts with an int count and that many single-byte column types,
 * which go into types. An int record count follows, then each record's fields in a fixed order.
 * datas and types stay null until load runs; a read failure prints the stack trace, and entries
 * after the failing record stay null.
 */
package com.brivavan.soldierofglory.def;

import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class Enemys {

	/**
	 * One enemy record; id is the record's position in datas, not a value read from the file.
	 */
	public static class EnemysBean {
		public int id;
		public String name;
		public String descript;
		public String anim;
		public byte life;
		public int hp;
		public int shield;
		public int money;
		public float speed;
		public int walkType;
		public int special;
		public int score;
		public int value;
		public int offsethp;
	}

	public static EnemysBean[] datas;
	public static int[] types;
	/**
	 * Column type codes; load keeps the raw type bytes in types but reads fields by fixed order,
	 * not by these codes.
	 */
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static void load() {
		String fileName = Sys.defRoot + "Enemys.bin";
		DataInputStream dis = null;
		try {
			dis = Tool.getDataInputStream(fileName);
			{
				// The type header must be consumed before the record count, or every later read is
				// misaligned.
				int l = dis.readInt();
				types = new int[l];
				for (int i = 0; i < types.length; i++) {
					types[i] = (dis.readByte());
				}
			}
			int itemCount = dis.readInt();
			datas = new EnemysBean[itemCount];

			for (int i = 0; i < itemCount; i++) {
				EnemysBean bean = new EnemysBean();
				bean.id = i;
				// Read order must match the file exactly: three modified-UTF strings, one byte,
				// three ints, one float, then five ints.
				bean.name = (dis.readUTF());
				bean.descript = (dis.readUTF());
				bean.anim = (dis.readUTF());
				bean.life = (dis.readByte());
				bean.hp = (dis.readInt());
				bean.shield = (dis.readInt());
				bean.money = (dis.readInt());
				bean.speed = (dis.readFloat());
				bean.walkType = (dis.readInt());
				bean.special = (dis.readInt());
				bean.score = (dis.readInt());
				bean.value = (dis.readInt());
				bean.offsethp = (dis.readInt());
				datas[i] = bean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, including when opening failed and dis is still
			// null.
			StreamUtils.closeQuietly(dis);
		}
	}
}
