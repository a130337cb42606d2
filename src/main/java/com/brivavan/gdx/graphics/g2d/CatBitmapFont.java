package com.brivavan.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FairyFreeType;
import com.badlogic.gdx.utils.Align;

/**
 * libGDX's BitmapFont over glyph data that FairyFreeType fills in, with the calls it lacks:
 * setScale, getBounds, drawWrapped, update after the atlas grew, and rasterizing missing chars
 * through the FairyFreeType handler before a string is measured or drawn.
 */
public class CatBitmapFont extends BitmapFont {
	public static final char[] xChars = { 'x', 'e', 'a', 'o', 'n', 's', 'r', 'c', 'u', 'm', 'v', 'w', 'z' };
	public static final char[] capChars = { 'M', 'N', 'B', 'D', 'C', 'E', 'F', 'K', 'A', 'G', 'H', 'I', 'J', 'L', 'O',
			'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	public static enum HAlignment {
		LEFT(Align.left), CENTER(Align.center), RIGHT(Align.right);

		public final int align;

		HAlignment(int align) {
			this.align = align;
		}
	}

	public static class Glyph extends BitmapFont.Glyph {
	}

	public static class BitmapFontData extends BitmapFont.BitmapFontData {
		public float spaceWidth;

		@Override
		public Glyph getGlyph(char ch) {
			return (Glyph) super.getGlyph(ch);
		}
	}

	public BitmapFontData data;
	private FairyFreeType handler;
	private final GlyphLayout bounds = new GlyphLayout();

	public CatBitmapFont(BitmapFontData data, TextureRegion region, boolean integer) {
		super(data, region, integer);
		this.data = data;
	}

	/** Re-reads the glyph texture coordinates, for example after the atlas texture was replaced. */
	public void update(BitmapFontData data, TextureRegion region, boolean integer) {
		getRegions().set(0, region);
		load(data);
	}

	public void setFreeTypehandler(FairyFreeType handler) {
		this.handler = handler;
	}

	public void setScale(float scale) {
		getData().setScale(scale);
	}

	public GlyphLayout getBounds(CharSequence str) {
		CatBitmapFont font = withGlyphs(str);
		font.bounds.setText(font, str);
		return font.bounds;
	}

	@Override
	public GlyphLayout draw(Batch batch, CharSequence str, float x, float y) {
		CatBitmapFont font = withGlyphs(str);
		return font == this ? super.draw(batch, str, x, y) : font.draw(batch, str, x, y);
	}

	public GlyphLayout drawWrapped(Batch batch, CharSequence str, float x, float y, float wrapWidth) {
		return drawWrapped(batch, str, x, y, wrapWidth, HAlignment.LEFT);
	}

	public GlyphLayout drawWrapped(Batch batch, CharSequence str, float x, float y, float wrapWidth, HAlignment alignment) {
		CatBitmapFont font = withGlyphs(str);
		if (font != this) {
			return font.drawWrapped(batch, str, x, y, wrapWidth, alignment);
		}
		return super.draw(batch, str, x, y, wrapWidth, alignment.align, true);
	}

	/**
	 * Has the handler rasterize the chars of str that have no glyph yet. When the atlas was full
	 * the handler starts a new font; that one gets this font's colour and scale and is returned.
	 */
	private CatBitmapFont withGlyphs(CharSequence str) {
		if (handler == null) {
			return this;
		}
		for (int i = 0; i < str.length(); i++) {
			if (data.getGlyph(str.charAt(i)) == null) {
				float scale = getScaleX();
				CatBitmapFont font = handler.addString(str.toString());
				if (font != this) {
					font.setColor(getColor());
					font.setScale(scale);
				}
				return font;
			}
		}
		return this;
	}
}
