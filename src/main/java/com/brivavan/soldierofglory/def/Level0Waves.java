/*
 * Loads one level's wave list from a path the caller supplies, returning the array and also
 * keeping it, with the type header, in the static fields. LevelData calls load once per level, so
 * afterwards datas and types reflect only the last file read.
 */
package com.brivavan.soldierofglory.def;

import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class Level0Waves {
	public static LevelWaveBean[] datas;
	public static int[] types;

	/**
	 * Each record is read as four ints, one float, then three ints.
	 */
	public static LevelWaveBean[] load(String fileName) {
		try {
			DataInputStream dis = Tool.getDataInputStream(fileName);
			{
				int l = dis.readInt();
				types = new int[l];
				for (int i = 0; i < types.length; i++) {
					types[i] = (dis.readByte());
				}
			}
			int itemCount = dis.readInt();
			datas = new LevelWaveBean[itemCount];

			for (int i = 0; i < itemCount; i++) {
				LevelWaveBean bean = new LevelWaveBean();
				bean.wave = (dis.readInt());
				bean.enemyId = (dis.readInt());
				bean.sum = (dis.readInt());
				bean.divide = (dis.readInt());
				bean.hpPercent = (dis.readFloat());
				bean.entrance = (dis.readInt());
				bean.delay = (dis.readInt());
				// money is the last field of each record; LevelWaves reads records without it.
				bean.money = dis.readInt();
				datas[i] = bean;
			}
		} catch (Exception e) {
			// On failure the exception is printed and empty datas and types are returned.
			e.printStackTrace();
			types = new int[0];
			datas = new LevelWaveBean[0];
		}
		return datas;
	}
}
