/*
 * Describes one drawable part that frames place. read decodes its type, an optional layer byte and
 * type-specific geometry from a stream, and derives the half sizes and the colour-filter flag.
 * Drawing uses the textureRegion set through setTextureRegion; paint here draws only the image
 * type. Frames hold these objects by reference, so a visibility or filter change reaches every
 * frame that uses the module.
 */
package com.brivavan.engine.animation.skeleton;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class SkeModule {
	/**
	 * Type codes from the stream; they choose which fields read consumes.
	 */
	public final static int TYPE_IMG = 0;
	public final static int TYPE_LINE = 1;
	public final static int TYPE_RECT = 2;
	public final static int TYPE_RECT_FILL = 3;
	public final static int TYPE_TRI = 4;
	public final static int TYPE_TRI_FILL = 5;
	public final static int TYPE_ARC = 6;
	public final static int TYPE_ARC_FILL = 7;
	public final static int TYPE_R_RECT = 8; // 圆角矩形
	public final static int TYPE_R_RECT_FILL = 9; // 圆角矩形填充
	public final static int TYPE_STR = 10;

	public int id;
	/**
	 * 模板所在帧层数
	 */
	public byte level;
	/**
	 * 模板类型
	 */
	public int type;
	/**
	 * 模板引用的图片索引
	 */
	public byte imgIndex;
	/**
	 * 模板对应图片裁剪部分的 x
	 */
	public int x;
	/**
	 * 模板对应图片裁剪部分的 y
	 */
	public int y;
	/**
	 * 模板对应图片裁剪部分的宽度
	 */
	public int width;
	/**
	 * 模板对应图片裁剪部分的长度
	 */
	public int height;
	/**
	 * 模板颜色
	 */
	public int color = 0xffffffff; // -1
	/**
	 * 文本锚点
	 */
	public int anchor;
	/**
	 * 点、线
	 */
	public int attr3x;
	/**
	 * 点、线
	 */
	public int attr3y;
	/**
	 * 文本内容
	 */
	public String str;
	/**
	 * The owning group, whose imgPath list decides the filter flag.
	 */
	public SkeActionGroup ag;
	/* 半宽 */
	public int halfW;
	/* 半高 */
	public int halfH;
	/**
	 * Must be assigned through setTextureRegion before any draw, since read never sets it.
	 */
	public TextureRegion textureRegion;
	// 是否以颜色滤镜（叠加混合）方式绘制
	public boolean colorFilter;
	// 设置模板的可视性，用来隐藏或者显示某个模板
	public boolean isVisible = true;

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	/**
	 * Any type other than TYPE_IMG draws nothing here.
	 */
	public void paint(Graphics g, float ox, float oy, int rotate) {
		switch (type) {
		case TYPE_IMG:
			g.draw(textureRegion, ox, oy, rotate);
			break;
		}
	}

	public void read(int id, DataInputStream is, SkeActionGroup ag) {
		this.ag = ag;
		try {
			this.id = id;
			type = is.readByte();
			// The layer byte is present in the stream only when Sys.ENABLE_AVATAR is true, so the
			// data must be written with the same setting.
			if (Sys.ENABLE_AVATAR) {
				level = is.readByte();
			}
			// Each case reads a fixed sequence; a type outside 0 to 10 reads nothing more and
			// leaves the defaults.
			switch (type) {
			case TYPE_IMG:
				x = is.readShort();
				y = is.readShort();
				width = is.readShort();
				height = is.readShort();
				imgIndex = is.readByte();
				break;
			case TYPE_LINE:
				color = is.readInt();
				width = is.readShort();
				height = is.readShort();
				break;
			case TYPE_RECT:
				color = is.readInt();
				width = is.readShort();
				height = is.readShort();
				break;
			case TYPE_RECT_FILL:
				color = is.readInt();
				width = is.readShort();
				height = is.readShort();
				break;
			case TYPE_TRI:
				color = is.readInt();
				x = is.readShort();
				y = is.readShort();
				width = is.readShort();
				height = is.readShort();
				attr3x = is.readShort();
				attr3y = is.readShort();
				break;
			case TYPE_TRI_FILL:
				color = is.readInt();
				x = is.readShort();
				y = is.readShort();
				width = is.readShort();
				height = is.readShort();
				attr3x = is.readShort();
				attr3y = is.readShort();
				break;
			case TYPE_ARC:
				color = is.readInt();
				width = is.readShort();
				height = is.readShort();
				attr3x = is.readShort();
				attr3y = is.readShort();
				break;
			case TYPE_ARC_FILL:
				color = is.readInt();
				width = is.readShort();
				height = is.readShort();
				attr3x = is.readShort();
				attr3y = is.readShort();
				break;
			case TYPE_R_RECT:
				color = is.readInt();
				width = is.readShort();
				height = is.readShort();
				attr3x = is.readShort();
				attr3y = is.readShort();
				break;
			case TYPE_R_RECT_FILL:
				color = is.readInt();
				width = is.readShort();
				height = is.readShort();
				attr3x = is.readShort();
				attr3y = is.readShort();
				break;
			case TYPE_STR:
				color = is.readInt();
				str = is.readUTF();
				anchor = is.readInt();
				break;
			}
			// A right shift halves the size rounding down: width 25 gives 12.
			halfW = width >> 1;
			halfH = height >> 1;
			// 以 _filter.png 结尾的图片按颜色滤镜方式绘制
			if (ag.imgPath[imgIndex].endsWith("_filter.png")) {
				// Types that do not read imgIndex keep 0, so their flag depends on the first image
				// path.
				colorFilter = true;
			}
		} catch (IOException e) {
			throw new RuntimeException("Module " + id + " data is truncated or corrupt", e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置此模板是否以颜色滤镜（叠加混合）方式绘制
	 */
	public void setColorFilterDraw(boolean b) {
		colorFilter = b;
	}

	/**
	 * Frames draw whatever region is stored here.
	 */
	public void setTextureRegion(TextureRegion textureRegion2) {
		textureRegion = textureRegion2;
	}
}
