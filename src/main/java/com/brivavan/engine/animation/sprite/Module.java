/*
 * Describes one drawable piece of an ActionGroup. read takes a type byte and then only the fields
 * that type stores, derives halfW/halfH, and sets colorFilter from the image path's name.
 * textureRegion is set separately via setTextureRegion, and Frame's paint paths dereference it, so
 * it must be set before drawing. Frame reads the visibility, size and colorFilter flags when it
 * places this module.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Module {
	/**
	 * Values of the type byte read in read(); each one selects a different field layout in the
	 * stream.
	 */
	public static final int TYPE_IMG = 0;
	public static final int TYPE_LINE = 1;
	public static final int TYPE_RECT = 2;
	public static final int TYPE_RECT_FILL = 3;
	public static final int TYPE_TRI = 4;
	public static final int TYPE_TRI_FILL = 5;
	public static final int TYPE_ARC = 6;
	public static final int TYPE_ARC_FILL = 7;
	public static final int TYPE_R_RECT = 8;
	public static final int TYPE_R_RECT_FILL = 9;
	public static final int TYPE_STR = 10;

	public int type;
	public int id;
	public byte imgIndex;
	public int x, y;
	public int width, height;
	/**
	 * Stays -1 for TYPE_IMG, which reads no colour.
	 */
	public int color = -1;
	public int attr3x, attr3y;
	public int halfW, halfH;
	public ActionGroup ag;
	public boolean isVisible = true;
	/**
	 * Present in the stream only when Sys.ENABLE_AVATAR is set, so that flag must match how the
	 * data was written.
	 */
	public byte level;
	public String str;
	public int anchor;

	public void setVisible(boolean visible) {
		this.isVisible = visible;
	}

	/**
	 * The scale and rotate parameters are not used; image modules draw with whatever state the
	 * Sprite already holds.
	 */
	public void paint(Graphics g, float frameScaleX, float frameScaleY, int rotate) {
		switch (type) {
		case TYPE_IMG:
			textureRegion.draw(g);
			break;
		default:
			break;
		}
	}

	public void read(int moduleID, DataInputStream dis, ActionGroup actionGroup) {
		this.ag = actionGroup;
		try {
			id = moduleID;
			type = dis.readByte();

			if (Sys.ENABLE_AVATAR) {
				level = dis.readByte();
			}
			// An unknown type reads nothing more, leaving width and height 0.
			switch (type) {
			case TYPE_IMG:
				x = dis.readShort();
				y = dis.readShort();
				width = dis.readShort();
				height = dis.readShort();
				imgIndex = dis.readByte();
				break;
			case TYPE_LINE:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				break;
			case TYPE_RECT:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				break;
			case TYPE_RECT_FILL:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				break;
			case TYPE_TRI:
				color = dis.readInt();
				x = dis.readShort();
				y = dis.readShort();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			case TYPE_TRI_FILL:
				color = dis.readInt();
				x = dis.readShort();
				y = dis.readShort();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			case TYPE_ARC:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			case TYPE_ARC_FILL:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			case TYPE_R_RECT:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			case TYPE_R_RECT_FILL:
				color = dis.readInt();
				width = dis.readShort();
				height = dis.readShort();
				attr3x = dis.readShort();
				attr3y = dis.readShort();
				break;
			case TYPE_STR:
				color = dis.readInt();
				str = dis.readUTF();
				anchor = dis.readInt();
				break;

			}
			// Halves by right shift: width 33 gives halfW 16.
			halfW = width >> 1;
			halfH = height >> 1;
			// The test runs for every type; non-image types keep imgIndex 0 and so check the first
			// image path.
			if (actionGroup.imgPath[imgIndex].endsWith("_filter.png")) {
				colorFilter = true;
			}

		} catch (Exception e) {
			// Unlike Frame.read, the error is rethrown wrapped, so one bad module stops loading.
			e.printStackTrace();
			throw new RuntimeException("Module " + moduleID + " could not be read", e);
		}

	}

	/**
	 * When true, Frame switches to additive blending while drawing this module.
	 */
	public boolean colorFilter;

	public void setColorFilterDraw(boolean b) {
		colorFilter = b;
	}

	public Sprite textureRegion;

	public void setTextureRegion(Sprite textureRegion) {
		this.textureRegion = textureRegion;
	}
}
