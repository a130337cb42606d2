/*
 * Module is one drawable part of a sprite, either an image rectangle or a shape or text primitive,
 * decoded from an ActionGroup stream. read consumes a type byte, a level byte when
 * Sys.ENABLE_AVATAR is on, then fields that depend on the type. ActionGroup then gives the module
 * a TextureRegion cut from its image. paint draws only image modules and skips hidden ones.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Module {

	/**
	 * These codes are compared with the first byte read for each module.
	 */
	public static final int TYPE_IMG = 0;// 图层类型，包括图片、线段、矩形、圆······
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
    public ActionGroup ag;
    public int id;
    /**
     * Stays -1 for image modules; every other type reads its own colour.
     */
    public int color = -1;
    public int type;
	public byte level;// 层级
    public String str;
    public int anchor;
    /**
     * An extra value pair read for the triangle, arc and rounded-rectangle types only.
     */
    public int attr3x;
    public int attr3y;
    public int width;
    public int height;
    /**
     * Computed after reading for every type; a width of 33 gives 16.5.
     */
    public float halfW;
    public float halfH;

    /**
     * For image modules these are the rectangle's origin inside the image; triangle modules also
     * read them.
     */
    public int x;
    public int y;
	// 图集信息
    public byte imgIndex;

    /**
     * Set by read when the image path ends in "_filter.png"; setColorFilterDraw can override it
     * later.
     */
    public boolean colorFilter;
    public boolean visible = true;

    public TextureRegion textureRegion;

	/**
	 * Only TYPE_IMG draws here; the angle is passed to Graphics.draw, and other types draw
	 * nothing.
	 */
	public void paint(Graphics g,float x,float y, int angle) {
    switch (type) {
        case TYPE_IMG:
            if (!visible) {
                return;
            }
            g.draw(textureRegion, x, y, angle);
    }
}

    public void read(int id, DataInputStream dis, ActionGroup ag) {
        this.ag = ag;
        try {
            this.id = id;
            type = dis.readByte();
            // This byte is present only when ENABLE_AVATAR matches the file format; a mismatch
            // shifts every later field.
            if (Sys.ENABLE_AVATAR)
                level = dis.readByte();

            // The read order for each type must match the file exactly; an unknown type reads
            // nothing more, leaving the stream misaligned.
            switch (type) {
                case TYPE_IMG:
                    x = dis.readShort();
                    y = dis.readShort();
                    width = dis.readShort();
                    height = dis.readShort();
                    imgIndex = dis.readByte();
                    break;
                // Line and rectangle types carry colour and size only, with no position.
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
                // Text modules store colour, the UTF string and an int anchor instead of a size,
                // so width and height stay 0.
                case TYPE_STR:
                    color = dis.readInt();
                    str = dis.readUTF();
                    anchor = dis.readInt();
                    break;
            }
            halfW = width / 2f;
            halfH = height / 2f;
            // imgIndex stays 0 for types other than image, so those modules test the first image's
            // path.
            if (ag.imgPath[imgIndex].endsWith("_filter.png")) {
                colorFilter = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setColorFilterDraw(boolean draw) {
        colorFilter = draw;
    }

    public void setTextureRegion(TextureRegion region) {
        this.textureRegion = region;
    }

    /**
     * ActionGroup.resetModulesVisible sets this back to true on all of its modules.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
