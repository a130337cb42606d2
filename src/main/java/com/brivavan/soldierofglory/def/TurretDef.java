/*
 * Reads tower definitions from Sys.defRoot + "Tower.bin" into the static datas array, after the
 * same count-prefixed type header as the other loaders. Each record is three UTF strings, one byte
 * and two ints, then nine three-entry arrays. Those arrays take 24 ints and 3 floats in total.
 * Read order must match the file exactly, since nothing in the stream marks field boundaries.
 */
package com.brivavan.soldierofglory.def;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class TurretDef {
	/**
	 * Every array field has exactly three entries, indexed 0 to 2.
	 */
	public static class TowerBean {
		public String name;
		public String descript;
		public byte area;
		public String anim;
		public int bulletType;
		public int buildMoney;
		public int[] minatt;
		public int[] maxatt;
		public int[] minsight;
		public int[] maxsight;
		public int[] delay;
		public int[] money;
		public int[] slowSum;//个数
		public float[] slowEff;
		public int[] hurtRange;//碎屏溅射范围
	}

	public static TowerBean[] datas;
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
		String fileName = Sys.defRoot + "Tower.bin";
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
			datas = new TowerBean[itemCount];

			for (int i = 0; i < itemCount; i++) {
				TowerBean bean = new TowerBean();
				bean.name = (dis.readUTF());
				bean.descript = (dis.readUTF());
				bean.area = (dis.readByte());
				bean.anim = (dis.readUTF());
				bean.bulletType = (dis.readInt());
				bean.buildMoney = (dis.readInt());
				bean.minatt = new int[3];
				bean.maxatt = new int[3];
				// Attack values are interleaved in the file as min0, max0, min1, max1, min2, max2.
				for (int j = 0; j < bean.minatt.length; j++) {
					bean.minatt[j] = (dis.readInt());
					bean.maxatt[j] = (dis.readInt());
				}
				bean.minsight = new int[3];
				bean.maxsight = new int[3];
				// Sight values use the same interleaved min/max order as attack.
				for (int j = 0; j < bean.minsight.length; j++) {
					bean.minsight[j] = (dis.readInt());
					bean.maxsight[j] = (dis.readInt());
				}
				// delay, money, slowSum, slowEff and hurtRange are each stored as three
				// consecutive values.
				bean.delay = new int[3];
				for (int j = 0; j < bean.delay.length; j++) {
					bean.delay[j] = (dis.readInt());
				}
				bean.money = new int[3];
				for (int j = 0; j < bean.money.length; j++) {
					bean.money[j] = (dis.readInt());
				}
				bean.slowSum = new int[3];
				for (int j = 0; j < bean.slowSum.length; j++) {
					bean.slowSum[j] = dis.readInt();
				}
				bean.slowEff = new float[3];
				// The bound comes from slowSum.length, which is 3 like slowEff, so exactly three
				// floats are read.
				for (int j = 0; j < bean.slowSum.length; j++) {
					bean.slowEff[j] = dis.readFloat();
				}
				bean.hurtRange = new int[3];
				for (int j = 0; j < bean.hurtRange.length; j++) {
					bean.hurtRange[j] = dis.readInt();
				}
				datas[i] = bean;
			}
		} catch (Exception e) {
			// A failure leaves types and datas as far as they were assigned.
			e.printStackTrace();
		}
	}
}
