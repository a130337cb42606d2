/*
 * Reads level definitions from Sys.defRoot + "Level.bin" into the static datas array. It uses the
 * same header as the other loaders: a count-prefixed list of type bytes, then a record count, then
 * fixed-order records. Each level carries four spawn points and four target points. LevelData.load
 * sizes its per-level wave table from datas.length, so this load must run first.
 */
package com.brivavan.soldierofglory.def;

import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class Level {
	public static class LevelBean {
		public String name;
		public String descript;
		public int money;
		public int waves;
		public String mapName;
		public int[] bornX;
		public int[] bornY;
		public int[] targetX;
		public int[] targetY;
		public int flyType;
		public int lives;
	}

	public static LevelBean[] datas;
	public static int[] types;
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static void load() {
		String fileName = Sys.defRoot + "Level.bin";
		DataInputStream dis = null;
		try {
			dis = Tool.getDataInputStream(fileName);
			{
				int l = dis.readInt();
				types = new int[l];
				for (int i = 0; i < types.length; i++) {
					types[i] = (dis.readByte());
				}
			}
			int itemCount = dis.readInt();
			datas = new LevelBean[itemCount];

			for (int i = 0; i < itemCount; i++) {
				LevelBean bean = new LevelBean();
				// Record layout: name and descript as UTF, money and waves as ints, mapName as
				// UTF, sixteen point ints, then flyType and lives.
				bean.name = (dis.readUTF());
				bean.descript = (dis.readUTF());
				bean.money = (dis.readInt());
				bean.waves = (dis.readInt());
				bean.mapName = (dis.readUTF());
				// The file always stores four slots per point list, so all four arrays have length
				// 4 whatever the map uses.
				bean.bornX = new int[4];
				bean.bornY = new int[4];
				bean.targetX = new int[4];
				bean.targetY = new int[4];
				// Points are stored as x0, y0, x1, y1, and so on, so index j of bornX and bornY
				// forms one point; all four spawn points precede the four targets.
				for (int j = 0; j < 4; j++) {
					bean.bornX[j] = (dis.readInt());
					bean.bornY[j] = (dis.readInt());
				}
				for (int j = 0; j < 4; j++) {
					bean.targetX[j] = (dis.readInt());
					bean.targetY[j] = (dis.readInt());
				}
				bean.flyType = (dis.readInt());
				bean.lives = (dis.readInt());
				datas[i] = bean;
			}
		} catch (Exception e) {
			// A failure leaves types and datas as far as they were assigned.
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(dis);
		}
	}
}
