/*
 * Reads only Sys.defRoot + "Lv0.bin" into its own static datas and types. It uses the wave header
 * and reads each record as four ints, one float and two ints. It stops at delay, so it reads no
 * money field. Its state is separate from Level0Waves and LevelData.levels.
 */
package com.brivavan.soldierofglory.def;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class LevelWaves {
	public static LevelWaveBean[] datas;
	public static int[] types;

	public static void load() {
		String fileName = Sys.defRoot + "Lv0.bin";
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
				// money keeps its default of 0 on beans built here.
				LevelWaveBean bean = new LevelWaveBean();
				bean.wave = (dis.readInt());
				bean.enemyId = (dis.readInt());
				bean.sum = (dis.readInt());
				bean.divide = (dis.readInt());
				bean.hpPercent = (dis.readFloat());
				bean.entrance = (dis.readInt());
				bean.delay = (dis.readInt());
				datas[i] = bean;
			}
		} catch (Exception e) {
			// On failure, types and datas keep whatever was assigned before the error.
			e.printStackTrace();
		}
	}
}
