/*
 * Wraps one FairyFreeType generator per font file and size, passing every draw call through to it
 * and measuring string widths from its glyph cache. getWidth sums each character's advance and
 * asks the generator to render any character that is not cached yet. The overloads that take a
 * size rescale the shared font before drawing, and that scale stays in place for later calls that
 * pass no size.
 */
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.Gdx;
import com.brivavan.j2me.lcdui.Graphics;

public class FairyFont {
	public FairyFreeType freeType;
	public String fontName;
	public int size;

	/**
	 * Loads the font from internal files into an unflipped 256x256 glyph atlas.
	 */
	public FairyFont(String fontName, int size) {
		this.fontName = fontName;
		this.size = size;
		freeType = new FairyFreeType(Gdx.files.internal(fontName), size, false,256,256);
	}
	public FairyFont(String fontName, int size, int buffWidth, int buffHeight) {
		this.fontName = fontName;
		this.size = size;
		freeType = new FairyFreeType(Gdx.files.internal(fontName), size, false,buffWidth,buffHeight);
	}

	/**
	 * Sums raw xadvance values with no kerning, so "AB" with advances 10 and 12 measures 22.
	 */
	public float getWidth(String str) {
		float width = 0;
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (freeType.bitmapFont.data.getGlyph(chars[i]) != null) {
				width += freeType.bitmapFont.data.getGlyph(chars[i]).xadvance;
			} else {
				// addChar can rebuild the whole atlas when it is full, so the glyph is looked up
				// again afterwards. If it is still absent, the advance of the fallback EMPTY_CHAR
				// glyph is used.
				freeType.addChar(chars[i]);
				if (freeType.bitmapFont.data.getGlyph(chars[i]) == null) {
					width += freeType.bitmapFont.data.getGlyph(FairyFreeType.EMPTY_CHAR).xadvance;
				} else {
					width += freeType.bitmapFont.data.getGlyph(chars[i]).xadvance;
				}
			}
		}
		return width;
	}

	/**
	 * Scale is relative to the size given at construction, so passing that size again restores
	 * scale 1.
	 */
	public void setSize(int _size) {
		freeType.setSize(_size);
	}

	public void drawBorderedString(Graphics g, String str, float x, float y, int anchor, int color0, int color1) {
		freeType.drawBorderedString(g, str, x, y, anchor, color0, color1);
	}

	public void drawShadowString(Graphics g, String str, float x, float y, int anchor, int color0, int color1) {
		freeType.drawShadowString(g, str, x, y, anchor, color0, color1);
	}

	/**
	 * The new scale persists after this call returns.
	 */
	public void drawString(Graphics g, String str, float x, float y, int anchor, int color, int size) {
		setSize(size);
		freeType.drawString(g, str, x, y, anchor, color);
	}

	public void drawString(Graphics g, String str, float x, float y, int anchor, int color) {
		freeType.drawString(g, str, x, y, anchor, color);
	}

	public void drawString(Graphics g, String str, float x, float y, int anchor) {
		freeType.drawString(g, str, x, y, anchor);
	}

	public void drawBorderedStringMulti(Graphics g, String str, float x, float y, int anchor, int color0, int color1, float wrapWidth) {
		freeType.drawBorderedStringMulti(g, str, x, y, anchor, color0, color1, wrapWidth);
	}

	public void drawShadowStringMulti(Graphics g, String str, float x, float y, int anchor, int color0, int color1, float wrapWidth) {
		freeType.drawShadowStringMulti(g, str, x, y, anchor, color0, color1, wrapWidth);
	}

	public void drawStringMulti(Graphics g, String str, float x, float y, int anchor, int color, float wrapWidth) {
		freeType.drawStringMulti(g, str, x, y, anchor, color, wrapWidth);
	}

	public void drawStringMulti(Graphics g, String str, float x, float y, int anchor, int color, float wrapWidth, int size) {
		setSize(size);
		freeType.drawStringMulti(g, str, x, y, anchor, color, wrapWidth);
	}

	public void drawStringMulti(Graphics g, String str, float x, float y, int anchor, float wrapWidth) {
		freeType.drawStringMulti(g, str, x, y, anchor, wrapWidth);
	}
}
