/*
 * Parallel tables map a one-letter colour label to an index into COLORS, e.g. 'R' gives 3;
 * getColorId returns -1 for an unknown label.
 */
package com.brivavan.engine.script.bean;

public abstract class Msg {
	public static final int[] COLORS = new int[] { 0xFFFFFF, 0x000000,
			0xFFFFFF, 0xFF0000, 0x00FF00, 0xFFFF00 };

	public static final char[] LABELS = new char[] { 'D', 'B', 'W', 'R', 'G',
			'Y', };

	public static int getColorId(char label) {
		for (int i = 0; i < LABELS.length; i++) {
			if (LABELS[i] == label) {
				return i;
			}
		}
		return -1;
	}
}
