/*
 * Describes one library piece decoded from a binary stream. A leading type byte decides which
 * fields follow: images store a source rectangle and an image index, shapes store a colour, a size
 * and sometimes an extra point pair, and text stores a string and an anchor. read also derives the
 * half sizes and sets colorFilter when the indexed image path ends in "_filter.png". paint draws
 * only image types, using textureRegion, which read never assigns, so setTextureRegion must run
 * first.
 */
package framework.animation.normal;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import framework.Sys;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class Module {
    /**
     * These codes are compared against the first byte read in read.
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
    public static final int TYPE_STR = 10;//输出文字

    /**
     * attr3x and attr3y hold the extra pair read for triangles, arcs and rounded rectangles. halfW
     * and halfH are derived from the size in read.
     */
    public int x, y, width, height, anchor, attr3x, attr3y, halfW, halfH;//x,y坐标，宽高
    public byte level, imgIndex;//imgIndex图片索引
    public int type;//模块类型
    /**
     * Image and unknown types read no colour, so they keep this all-bits-set default.
     */
    public int color = 0xFFFFFFFF;//颜色
    public String str;//输出的文字
    public TextureRegion textureRegion;
    public int id;
    public ActionGroup ag;
    public boolean colorFilter;
    public boolean isVisible = true;

    public void setVisible(boolean b) {
        isVisible = b;
    }

    /**
     * Only images draw; every other type falls through and draws nothing. The anchor argument is
     * used here, not the field.
     */
    public void paint(Graphics g, float locx, float locy, int anchor) {
        switch (type) {
            case TYPE_IMG:
                g.draw(textureRegion, locx, locy, anchor);
                break;
            default:

                break;
        }
    }

    public void read(int id, DataInputStream din, ActionGroup data) {
        this.ag = data;
        try {
            this.id = id;
            type = din.readByte();

            // The level byte exists in the stream only when Sys.ENABLE_AVATAR is set, so the data
            // must match the flag.
            if (Sys.ENABLE_AVATAR)
                level = din.readByte();

            // Each case reads its fields in a fixed order; an unknown type reads nothing more and
            // keeps its defaults.
            switch (type) {
                case TYPE_IMG:
                    x = din.readShort();
                    y = din.readShort();
                    width = din.readShort();
                    height = din.readShort();
                    imgIndex = din.readByte();
                    break;
                case TYPE_LINE:
                    color = din.readInt();
                    width = din.readShort();
                    height = din.readShort();
                    break;
                case TYPE_RECT:
                    color = din.readInt();
                    width = din.readShort();
                    height = din.readShort();
                    break;
                case TYPE_RECT_FILL:
                    color = din.readInt();
                    width = din.readShort();
                    height = din.readShort();
                    break;
                case TYPE_TRI:
                    color = din.readInt();
                    x = din.readShort();
                    y = din.readShort();
                    width = din.readShort();
                    height = din.readShort();
                    attr3x = din.readShort();
                    attr3y = din.readShort();
                    break;
                case TYPE_TRI_FILL:
                    color = din.readInt();
                    x = din.readShort();
                    y = din.readShort();
                    width = din.readShort();
                    height = din.readShort();
                    attr3x = din.readShort();
                    attr3y = din.readShort();
                    break;
                case TYPE_ARC:
                    color = din.readInt();
                    width = din.readShort();
                    height = din.readShort();
                    attr3x = din.readShort();
                    attr3y = din.readShort();
                    break;
                case TYPE_ARC_FILL:
                    color = din.readInt();
                    width = din.readShort();
                    height = din.readShort();
                    attr3x = din.readShort();
                    attr3y = din.readShort();
                    break;
                case TYPE_R_RECT:
                    color = din.readInt();
                    width = din.readShort();
                    height = din.readShort();
                    attr3x = din.readShort();
                    attr3y = din.readShort();
                    break;
                case TYPE_R_RECT_FILL:
                    color = din.readInt();
                    width = din.readShort();
                    height = din.readShort();
                    attr3x = din.readShort();
                    attr3y = din.readShort();
                    break;
                case TYPE_STR:
                    color = din.readInt();
                    str = din.readUTF();
                    anchor = din.readInt();
                    break;
                default:

                    break;
            }
            // The shift halves the size rounding down, so a width of 15 gives halfW 7.
            halfW = width >> 1;
            halfH = height >> 1;
            // imgIndex stays 0 for non-image types, so they test the first image path.
            if (data.imgPath[imgIndex].endsWith("_filter.png"))
                colorFilter = true;
        } catch (Exception e) {
            // Exceptions are printed and swallowed, leaving whatever fields were read so far.
            e.printStackTrace();
        }
    }

    /**
     * Lets a caller override the flag that read derived from the file name.
     */
    public void setColorFilterDraw(boolean b) {
        colorFilter = b;
    }
    /**
     * This is the region that paint draws for image types.
     */
    public void setTextureRegion(TextureRegion region){
        this.textureRegion=region;
    }
}
