/*
 * Static drawing helpers over the engine's Graphics: outlined text, image regions, clipped parts
 * of images and pass-throughs. Outlined text is drawn eight times at one-pixel offsets around the
 * point in the stroke colour, then once at the point in the fill colour, so the fill lies on top.
 */
package com.brivavan.engine.util;

import com.badlogic.gdx.graphics.Color;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public final class Painter {

	public static void drawString(Graphics g, String str, float x, float y, int anchor) {
		g.drawString(str, x, y, anchor);
	}
	

	public static void drawString(Graphics g, String str, float x, float y,
			int anchor,int color) {
		g.setColor2D(color);
		g.drawString(str, x, y, anchor);
	}
	
	

	public static void drawString(Graphics g, String str, float x, float y,
			int anchor,int strokeColor,int color) {
		g.setColor2D(strokeColor);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x + 1, y - 1, anchor);

		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);

		g.drawString(str, x - 1, y + 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);

		g.setColor2D(color);
		g.drawString(str, x, y, anchor);
	}
	

	public static void drawString(Graphics g, String str, float x, float y,
			int anchor,int strokeColor,int color,float alpha) {
		// Colours come as 0xRRGGBB ints and are split into channels with an explicit alpha instead
		// of going through setColor2D.
		g.setColor((strokeColor >> 16 & 255) / 255f, (strokeColor >> 8 & 255) / 255f, ((strokeColor  >> 0) & 255) / 255f,
				alpha);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x + 1, y - 1, anchor);

		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);

		g.drawString(str, x - 1, y + 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);

		
		g.setColor((color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, ((color  >> 0) & 255) / 255f,
				alpha);
		g.drawString(str, x, y, anchor);
	}
	
	
	

	/**
	 * The same eight-around-one outline as the string version, for a single character.
	 */
	public static void drawChar(Graphics g, char ch, int x, int y, int anchor,int strokeColor,int color) {
		g.setColor2D(strokeColor);
		g.drawChar(ch, x - 1, y - 1, anchor);
		g.drawChar(ch, x, y - 1, anchor);
		g.drawChar(ch, x + 1, y - 1, anchor);

		g.drawChar(ch, x - 1, y, anchor);
		g.drawChar(ch, x + 1, y, anchor);

		g.drawChar(ch, x - 1, y + 1, anchor);
		g.drawChar(ch, x, y + 1, anchor);
		g.drawChar(ch, x + 1, y + 1, anchor);

		g.setColor2D(color);
		g.drawChar(ch, x, y, anchor);
	}
	

	// the anchor argument is ignored; the region is always drawn from the top-left
	public static void drawRegion(
			Graphics g,
			int anchor,
			Image src,
			int x_dest,
			int y_dest,
			int x_src,
			int y_src,
			int width,
			int height,
			int transform) {
		g.drawRegion(src, x_src, y_src, width, height, transform, x_dest, y_dest,
				Graphics.LEFT|Graphics.TOP);
	}

	
	
	public static void drawRegion(
			Graphics g,
			Image src,
			float x_dest,
			float y_dest,
			float x_src,
			float y_src,
			int width,
			int height,
			int transform

			) {
		// Takes float coordinates; the anchor is fixed to top-left.
		g.drawRegion(src, x_src, y_src, width, height, transform, x_dest, y_dest,
				Graphics.LEFT|Graphics.TOP);
	}
	
	public static void drawRegion(
			Graphics g,
			Image src,
			int x_dest,
			int y_dest,
			int anchor,
			int x_src,
			int y_src,
			int width,
			int height,
			int transform

			) {
		// Same as the first variant, but the anchor is passed through.
		g.drawRegion(src, x_src, y_src, width, height, transform, x_dest, y_dest,
				anchor);
	}
	
	
	
	public static void drawPartImg(Graphics g, Image i, int rX, int rY,
			int x, int y,int rW,int rH,int anchor) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// Only the rectangle rX, rY, rW, rH is visible, while the image itself is placed at x, y
		// by anchor. The previous clip is saved first and restored afterwards.
		g.setClip(rX, rY, rW, rH);
		g.drawImage(i, x, y, anchor);
		g.setClip(clipX,clipY, clipWidth, clipHeight);
	}
	

	public static void drawPartImg(Graphics g, Image i, int rX, int rY,
			int x, int y,int rW,int rH) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.setClip(rX, rY, rW, rH);
		// Here x, y pick the image point shown at rX, rY, because the image is drawn at (rX - x,
		// rY - y). E.g. rX 100, x 20: the image's left edge is at 80, so image column 20 appears
		// at 100.
		g.drawImage(i, rX - x, rY - y, 0);
		g.setClip(clipX,clipY, clipWidth, clipHeight);
	}
	
	public static void drawWrapString(Graphics g, String str, float x, float y,
			float width,CatBitmapFont.HAlignment hAlign,Color color) {
		// Wrapping to width and alignment are done by Graphics.drawWrapString.
		g.drawWrapString(str, x, y, width, hAlign, color);
	}
}
