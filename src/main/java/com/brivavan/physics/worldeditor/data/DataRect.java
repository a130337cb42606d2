package com.brivavan.physics.worldeditor.data;

/**
 * A typed rectangle of a body, in editor pixels.
 */
public class DataRect {
	public int type, x, y, width, height;
}
