package com.brivavan.j2me.lcdui;

import java.util.Hashtable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.freetype.FairyMultiFont;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;

/**
 * A pixel size of the TrueType font in the current language's font folder (Sys.fontRoot). The
 * J2ME sizes SMALL (8), MEDIUM (0) and LARGE (16) are 16, 20 and 24 px; any other size (32, the
 * TrueType "free" font) starts at 20 px until setTrueTypeSize. Face and style are not told apart:
 * each folder holds one font file.
 * <p>
 * getHeight is the pixel size, the line step the game uses (16 px lines for size 16). Glyphs are
 * read lazily: Sys creates its fonts before libGDX has started and before the resource root is
 * set, so until the font file can be read a char measures one em (the pixel size).
 */
public class Font {
	/** The font file's name in every font folder. */
	private static final String FILE_NAME = "font.ttf";
	/** One FairyMultiFont per font file, shared by all Fonts. */
	private static final Hashtable<String, FairyMultiFont> faces = new Hashtable<String, FairyMultiFont>();

	private int size;
	private int offx, offy;

	private Font(int size) {
		this.size = size;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(size == 8 ? 16 : size == 16 ? 24 : 20);
	}

	public float getHeight() {
		return size;
	}

	public float stringWidth(String s) {
		FairyMultiFont face = face();
		return face == null ? size * s.length() : face.getWidth(s);
	}

	public float charWidth(char c) {
		return stringWidth(String.valueOf(c));
	}

	public Font setTrueTypeSize(int px) {
		size = px;
		return this;
	}

	/** Shifts where drawString puts the text, per language. */
	public void setOffset(int dx, int dy) {
		offx = dx;
		offy = dy;
	}

	/** Extra space between chars. Every caller passes 0, which is what measuring and drawing use. */
	public void setSplitWidth(int w) {
	}

	/** Draws s at the J2ME anchor (see FairyFreeType.drawString) in g's r, g, b, a. */
	void draw(Graphics g, String s, float x, float y, int anchor) {
		FairyMultiFont face = face();
		if (face != null) {
			face.freeTypes[size].drawString(g, s, x + offx, y + offy, anchor);
		}
	}

	/** Draws s from (x, y) down (y-down top of the text), wrapped at width, in color. */
	void drawWrapped(Graphics g, String s, float x, float y, float width, CatBitmapFont.HAlignment align, Color color) {
		FairyMultiFont face = face();
		if (face != null) {
			CatBitmapFont font = face.freeTypes[size].bitmapFont;
			font.setColor(color);
			font.drawWrapped(g, s, x + g.transx + offx, Global.scrHeight - (y + g.transy + offy), width, align);
		}
	}

	/** The font file's faces set to this size, or null while the file can't be read yet. */
	private FairyMultiFont face() {
		String path = Sys.fontRoot + FILE_NAME;
		FairyMultiFont face = faces.get(path);
		if (face == null) {
			if (Gdx.files == null || !Gdx.files.internal(path).exists()) {
				return null;
			}
			face = new FairyMultiFont(path, size);
			faces.put(path, face);
		}
		face.setSize(size);
		return face;
	}
}
