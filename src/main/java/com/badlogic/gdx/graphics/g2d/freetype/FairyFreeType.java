/*
 * Renders glyphs on demand from a FreeType face into one RGBA texture atlas and exposes them
 * through a CatBitmapFont. init reads the face metrics, clears the atlas and seeds it with the
 * default characters. addString and addChar pack new glyphs left to right in rows. When no row is
 * left they call resetBuff, which runs init again, doubling the atlas size if the previous reset
 * was under 300 ms earlier, and then retry. While glyphs are added the font scale is forced to 1
 * and restored afterwards. The draw methods convert a top-left y position plus the Graphics
 * translation into the font's coordinates and apply anchor offsets.
 */
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.brivavan.engine.Global;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont.Glyph;
import com.brivavan.j2me.lcdui.Graphics;

public class FairyFreeType extends FreeTypeFontGenerator {
	private Texture texture;
	private Pixmap pixmap;
	private int buffWidth = 512;
	private int buffHeight = 512;
	/**
	 * Next free pixel in the atlas; starting at 1 leaves a one-pixel margin at the top and left.
	 */
	private int currX = 1, currY = 1;
	/**
	 * Face ascender in pixels, used when computing each glyph's yoffset.
	 */
	private float baseLine;
	public CatBitmapFont bitmapFont;
	/**
	 * Added on every init, so the fallback EMPTY_CHAR glyph is always cached.
	 */
	private StringBuffer defaultCharacters = new StringBuffer("A□");
	/**
	 * Characters rendered since the last init, in the order they were added.
	 */
	private StringBuffer characters = new StringBuffer();

	private FairyFreeTypeBitmapFontData data;
	private boolean flip;
	private int size;
	public final static char EMPTY_CHAR = '□';
	/**
	 * Size passed to the constructor; setSize scales relative to it.
	 */
	private float baseSize;
	/**
	 * Font data that also holds the atlas region. The region is created with the first glyph batch
	 * and is pointed at the current texture on each later update.
	 */
	public class FairyFreeTypeBitmapFontData extends CatBitmapFont.BitmapFontData {

		TextureRegion	region;

		public TextureRegion getTextureRegion() {
			return region;
		}
	}

	public FairyFreeType (FileHandle fontFile, int size, boolean flip,int buffWidth,int buffHeight) {
		super(fontFile);
		// The buffer dimensions must be set before init so the first pixmap is created at the
		// requested size.
		this.buffWidth = buffWidth;
		this.buffHeight = buffHeight;
		baseSize = size;
		init(size, flip);
	}

	/**
	 * Replaces the pixmap and texture with blank ones of the new size. Glyph data is left
	 * untouched, which is why resetBuff calls init afterwards.
	 */
	public void setBuffSize(int buffWidth, int buffHeight) {
		this.buffWidth = buffWidth;
		this.buffHeight = buffHeight;
		if (pixmap != null) {
			pixmap.dispose();
		}
		if (texture != null) {
			texture.dispose();
		}
		pixmap = new Pixmap(buffWidth, buffHeight, Format.RGBA8888);
		texture = new Texture(pixmap);
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	/**
	 * Rebuilds the font data from scratch, dropping every cached glyph, then renders the default
	 * characters and returns the resulting font.
	 */
	public CatBitmapFont init (int size, boolean flip) {
		this.size = size;
		this.flip = flip;
		data = new FairyFreeTypeBitmapFontData();

		// A width of 0 tells FreeType to use the same value as the height.
		if (!face.setPixelSizes(0, size)) throw new GdxRuntimeException("Couldn't set size for font");

		FreeType.SizeMetrics metrics = face.getSize().getMetrics();
		data.flipped = flip;
		// FreeType.toInt converts 26.6 fixed-point metrics to whole pixels.
		data.ascent = FreeType.toInt(metrics.getAscender());
		data.descent = FreeType.toInt(metrics.getDescender());
		data.lineHeight = FreeType.toInt(metrics.getHeight());
		baseLine = data.ascent;

		// The space has no bitmap, so it is stored only as an advance under code 32.
		if (face.loadChar(' ', FreeType.FT_LOAD_DEFAULT)) {
			data.spaceWidth = FreeType.toInt(face.getGlyph().getMetrics().getHoriAdvance());
		} else {
			data.spaceWidth = face.getMaxAdvanceWidth();
		}
		Glyph spaceGlyph = new Glyph();
		spaceGlyph.xadvance = (int)data.spaceWidth;
		data.setGlyph(32, spaceGlyph);

		// determine x-height
		for (char xChar : CatBitmapFont.xChars) {
			// The first candidate character the face can load sets the x-height.
			if (!face.loadChar(xChar, FreeType.FT_LOAD_DEFAULT)) continue;
			data.xHeight = FreeType.toInt(face.getGlyph().getMetrics().getHeight());
			break;
		}
		if (data.xHeight == 0) {
			throw new GdxRuntimeException("No x-height character found in font");
		}

		// determine cap height
		for (char capChar : CatBitmapFont.capChars) {
			if (!face.loadChar(capChar, FreeType.FT_LOAD_DEFAULT)) continue;
			data.capHeight = FreeType.toInt(face.getGlyph().getMetrics().getHeight());
			break;
		}
		if (data.capHeight == 1) {
			throw new GdxRuntimeException("No cap character found in font");
		}

		// For example, an ascender of 20 and a cap height of 14 leave an ascent of 6. down is the
		// negative line height, and flipping negates both values.
		data.ascent = data.ascent - data.capHeight;
		data.down = -data.lineHeight;
		if (flip) {
			data.ascent = -data.ascent;
			data.down = -data.down;
		}

		if (pixmap == null) {
			pixmap = new Pixmap(buffWidth, buffHeight, Format.RGBA8888);
		} else {
			// Clears an existing pixmap to transparent and copies it over the texture, so stale
			// glyph pixels from the previous atlas disappear.
			pixmap.setColor(0, 0, 0, 0);
			pixmap.fill();
		}
		if (texture == null) {
			texture = new Texture(pixmap);
		} else {
			texture.draw(pixmap, 0, 0);
		}
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		characters = new StringBuffer();
		// A null bitmapFont makes addString build a fresh CatBitmapFont.
		bitmapFont = null;
		currX = 1;
		currY = 1;
		return this.addString(defaultCharacters.toString());
	}
	
	/**
	 * Two resets within 300 ms are taken to mean the atlas is too small, so both dimensions double
	 * before init runs again.
	 */
	public void resetBuff(){
		if (System.currentTimeMillis() - lastInitTime < 300) {
			setBuffSize(buffWidth*2, buffHeight*2);
		}
		lastInitTime = System.currentTimeMillis();
		init(size, flip);
	}

	private long		lastInitTime;
	/**
	 * Renders every character of str that is not cached, then refreshes kerning and the font.
	 * Returns the current font even when nothing new was added.
	 */
	public CatBitmapFont addString(String str) {
		char []chars = str.toCharArray();
		float oldScaleX = 1;
		if (bitmapFont != null) {
			oldScaleX = bitmapFont.getScaleX();
			bitmapFont.setScale(1);
		}
		boolean update = false;
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			if (data.getGlyph(ch) != null) {
				continue;
			}
			update = true;
			// Row height taken from cap height, for example 14 * 3 / 2 + 4 = 25 pixels.
			int lineHeight = (int) (data.capHeight * 3 / 2) + 4;
			face.loadChar(ch, FreeType.FT_LOAD_DEFAULT);
			face.getGlyph().renderGlyph(FreeType.FT_RENDER_MODE_NORMAL);
			FreeType.GlyphSlot slot = face.getGlyph();
			FreeType.GlyphMetrics metrics = slot.getMetrics();
			Pixmap pixmap = slot.getBitmap().getPixmap(Format.RGBA8888, com.badlogic.gdx.graphics.Color.WHITE, 1f);
			// A zero-width bitmap is replaced by the EMPTY_CHAR bitmap and metrics, but the result
			// is still stored under the original character.
			if (pixmap.getWidth() == 0) {
				pixmap.dispose();
				face.loadChar(EMPTY_CHAR, FreeType.FT_LOAD_DEFAULT);
				face.getGlyph().renderGlyph(FreeType.FT_RENDER_MODE_NORMAL);
				slot = face.getGlyph();
				metrics = slot.getMetrics();
				pixmap = slot.getBitmap().getPixmap(Format.RGBA8888, com.badlogic.gdx.graphics.Color.WHITE, 1f);
			}
			// For example, with buffWidth 256, currX 240 and a glyph 16 pixels wide, 240 + 16 + 1
			// >= 256, so the glyph starts a new row.
			if (currX + pixmap.getWidth() + 1 >= buffWidth) {
				currX = 1;
				currY += lineHeight;
				// The atlas is full. The reset drops all glyphs, so the whole string is added
				// again to make sure each of its characters lands in the new atlas. The caller's
				// scale is then restored.
				if (currY + lineHeight >= buffHeight) {
					pixmap.dispose();
					resetBuff();
					addString(str);
					bitmapFont.setScale(oldScaleX);
					return bitmapFont;
				}
			}
			texture.draw(pixmap, currX, currY);
			Rectangle r = new Rectangle(currX, currY, pixmap.getWidth(), pixmap.getHeight());
			// Leaves a two-pixel gap between neighbouring glyphs.
			currX += pixmap.getWidth() + 2;
			Glyph glyph = new Glyph();
			glyph.width = pixmap.getWidth();
			glyph.height = pixmap.getHeight();
			glyph.xoffset = slot.getBitmapLeft();
			// In the unflipped case, a glyph of height 14 with a bitmap top of 12 and a baseline
			// of 18 gets yoffset -(14 - 12) - 18 = -20.
			glyph.yoffset = flip ? -slot.getBitmapTop() + (int)baseLine : -(glyph.height - slot.getBitmapTop())
					- (int)baseLine;
			glyph.xadvance = FreeType.toInt(metrics.getHoriAdvance());
			glyph.srcX = (int)r.x;
			glyph.srcY = (int)r.y;
			data.setGlyph(ch, glyph);
			characters.append(ch);
			pixmap.dispose();
		}
		// Kerning is only recomputed when new glyphs were added. It covers every ordered pair of
		// characters in str where both glyphs exist, including a character paired with itself.
		if (update) {
			// add kerning
			for (int i = 0; i < str.length(); i++) {
				for (int ii = 0; ii < str.length(); ii++) {
					char first = str.charAt(i);
					Glyph g = data.getGlyph(first);
					if (g == null) continue;
					char second = str.charAt(ii);
					if (data.getGlyph(second)==null) continue;
					int offset = face.getKerning(face.getCharIndex(first),
							face.getCharIndex(second), FreeType.FT_KERNING_DEFAULT);
					if (offset != 0) g.setKerning(second, FreeType.toInt(offset));
				}
			}
			if (data.region == null) {
				data.region = new TextureRegion(texture);
			} else {
				data.region.setTexture(texture);
			}
			// The first build creates the font and registers this generator on it. Later builds
			// update the same font in place.
			if (bitmapFont == null) {
				bitmapFont = new CatBitmapFont(data, (data).getTextureRegion(), false);
				bitmapFont.setFreeTypehandler(this);
				bitmapFont.setScale(1.0f);
			} else {
				bitmapFont.update(data, (data).getTextureRegion(), false);
				bitmapFont.setScale(oldScaleX);
			}

		}
		return bitmapFont;
	}

	/**
	 * Does the same packing as addString for one character, but computes no kerning. Returns right
	 * away if the character is already cached.
	 */
	public CatBitmapFont addChar(char ch) {
		if (data.getGlyph(ch) != null) {
			return bitmapFont;
		}
		float oldScaleX = 1;
		if (bitmapFont != null) {
			oldScaleX = bitmapFont.getScaleX();
			bitmapFont.setScale(1);
		}
		int lineHeight = (int) (data.capHeight * 3 / 2) + 4;
		face.loadChar(ch, FreeType.FT_LOAD_DEFAULT);
		face.getGlyph().renderGlyph(FreeType.FT_RENDER_MODE_NORMAL);
		FreeType.GlyphSlot slot = face.getGlyph();
		FreeType.GlyphMetrics metrics = slot.getMetrics();
		Pixmap pixmap = slot.getBitmap().getPixmap(Format.RGBA8888, com.badlogic.gdx.graphics.Color.WHITE, 1f);
		if (pixmap.getWidth() == 0) {
			pixmap.dispose();
			face.loadChar(EMPTY_CHAR, FreeType.FT_LOAD_DEFAULT);
			face.getGlyph().renderGlyph(FreeType.FT_RENDER_MODE_NORMAL);
			slot = face.getGlyph();
			metrics = slot.getMetrics();
			pixmap = slot.getBitmap().getPixmap(Format.RGBA8888, com.badlogic.gdx.graphics.Color.WHITE, 1f);
		}
		if (currX + pixmap.getWidth() + 1 >= buffWidth) {
			currX = 1;
			currY += lineHeight;
			if (currY + lineHeight >= buffHeight) {
				pixmap.dispose();
				// After the reset, the recursive call renders ch into the fresh atlas and the
				// rebuilt font is returned.
				resetBuff();
				addChar(ch);
				return bitmapFont;
			}
		}
		texture.draw(pixmap, currX, currY);
		Rectangle r = new Rectangle(currX, currY, pixmap.getWidth(), pixmap.getHeight());
		currX += pixmap.getWidth() + 2;
		Glyph glyph = new Glyph();
		glyph.width = pixmap.getWidth();
		glyph.height = pixmap.getHeight();
		glyph.xoffset = slot.getBitmapLeft();
		glyph.yoffset = flip ? -slot.getBitmapTop() + (int)baseLine : -(glyph.height - slot.getBitmapTop()) - (int)baseLine;
		glyph.xadvance = FreeType.toInt(metrics.getHoriAdvance());
		glyph.srcX = (int)r.x;
		glyph.srcY = (int)r.y;
		data.setGlyph(ch, glyph);
		characters.append(ch);
		pixmap.dispose();
		if (data.region == null) {
			data.region = new TextureRegion(texture);
		} else {
			data.region.setTexture(texture);
		}
		if (bitmapFont == null) {
			bitmapFont = new CatBitmapFont(data, (data).getTextureRegion(), false);
			bitmapFont.setFreeTypehandler(this);
			bitmapFont.setScale(1.0f);
		} else {
			bitmapFont.update(data, (data).getTextureRegion(), false);
			bitmapFont.setScale(oldScaleX);
		}
		return bitmapFont;
	}

	/**
	 * For example, a base size of 20 and a target of 30 give scale 1.5. bitmapFont always exists
	 * here because init has already added the default characters.
	 */
	public void setSize(float targetSize) {
		float scale = targetSize / baseSize;
		bitmapFont.setScale(scale);
	}

	public int getSize() {
		return size;
	}

	public String getFreeTypeString() {
		return characters.toString();
	}

	public FairyFreeTypeBitmapFontData getFairyFreeTypeBitmapFontData() {
		return data;
	}

	/**
	 * Draws the text at the eight one-pixel offsets around the position in color0, then once in
	 * place in color1, and finally resets the Graphics color to white.
	 */
	public void drawBorderedString(Graphics g, String str, float x, float y, int anchor, int color0, int color1) {
		g.setColor2DWithRender(color0);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x + 1, y + 1, anchor);
		drawString(g, str, x + 0, y + 1, anchor);
		drawString(g, str, x + 1, y + 0, anchor);
		drawString(g, str, x + 1, y - 1, anchor);
		drawString(g, str, x - 1, y - 1, anchor);
		drawString(g, str, x - 0, y - 1, anchor);
		drawString(g, str, x - 1, y - 0, anchor);
		drawString(g, str, x - 1, y + 1, anchor);

		g.setColor2DWithRender(color1);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor);
		g.setColor(1, 1, 1, 1);
	}

	/**
	 * The shadow is one copy offset by 2,2 in color0, drawn under the text in color1.
	 */
	public void drawShadowString(Graphics g, String str, float x, float y, int anchor, int color0, int color1) {
		g.setColor2DWithRender(color0);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x + 2, y + 2, anchor);

		g.setColor2DWithRender(color1);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor);
		g.setColor(1, 1, 1, 1);
	}

	public void drawString(Graphics g, String str, float x, float y, int anchor, int color) {
		g.setColor2DWithRender(color);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawString(g, str, x, y, anchor);
		g.setColor(1, 1, 1, 1);
	}

	/**
	 * Flips y using the screen height. For example, with scrHeight 480, capHeight 14, y 100 and no
	 * translation, oy = 480 + 14 - 100 = 394. Bit 0x10 lowers oy by the full cap height and bit 2
	 * by half. Bit 8 moves x left by the full string width and bit 1 by half.
	 */
	public void drawString(Graphics g, String str, float x, float y, int anchor) {
		float xc = x + g.transx;
		float yc = y + g.transy;
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		float oy = Global.scrHeight + bitmapFont.getCapHeight() - yc;
		float height = bitmapFont.getCapHeight();
		float width = bitmapFont.getBounds(str).width;
		if ((anchor & 0x10) != 0) {
			oy = oy - height;
		} else if ((anchor & 2) != 0) {
			oy = oy - height * 0.5f;
		}
		if ((anchor & 8) != 0) {
			xc = xc - width;
		} else if ((anchor & 1) != 0) {
			xc = xc - width * 0.5f;
		}
		bitmapFont.draw(g, str, xc, oy);
	}

	public void drawBorderedStringMulti(Graphics g, String str, float x, float y, int anchor, int color0, int color1, float wrapWidth) {
		g.setColor2DWithRender(color0);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, str, x + 1, y + 1, anchor, wrapWidth);
		drawStringMulti(g, str, x + 0, y + 1, anchor, wrapWidth);
		drawStringMulti(g, str, x + 1, y + 0, anchor, wrapWidth);
		drawStringMulti(g, str, x + 1, y - 1, anchor, wrapWidth);
		drawStringMulti(g, str, x - 1, y - 1, anchor, wrapWidth);
		drawStringMulti(g, str, x - 0, y - 1, anchor, wrapWidth);
		drawStringMulti(g, str, x - 1, y - 0, anchor, wrapWidth);
		drawStringMulti(g, str, x - 1, y + 1, anchor, wrapWidth);

		g.setColor2DWithRender(color1);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, str, x, y, anchor, wrapWidth);
		g.setColor(1, 1, 1, 1);
	}

	public void drawShadowStringMulti(Graphics g, String str, float x, float y, int anchor, int color0, int color1, float wrapWidth) {
		g.setColor2DWithRender(color0);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, str, x + 2, y + 2, anchor, wrapWidth);

		g.setColor2DWithRender(color1);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, str, x, y, anchor, wrapWidth);
		g.setColor(1, 1, 1, 1);
	}

	public void drawStringMulti(Graphics g, String str, float x, float y, int anchor, int color, float wrapWidth) {
		g.setColor2DWithRender(color);
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		drawStringMulti(g, str, x, y, anchor, wrapWidth);
		g.setColor(1, 1, 1, 1);
	}

	/**
	 * Anchoring uses the single-line width of the whole string, not the width of the wrapped
	 * lines.
	 */
	public void drawStringMulti(Graphics g, String str, float x, float y, int anchor, float wrapWidth) {
		float xc = g.transx + x;
		float yc = g.transy + y;
		bitmapFont.setColor(g.r, g.g, g.b, g.a);
		float oy = Global.scrHeight + bitmapFont.getCapHeight() - yc;
		float height = bitmapFont.getCapHeight();
		float width = bitmapFont.getBounds(str).width;
		if ((anchor & 0x10) != 0) {
			oy = oy - height;
		} else if ((anchor & 2) != 0) {
			oy = oy - height * 0.5f;
		}
		if ((anchor & 8) != 0) {
			xc = xc - width;
		} else if ((anchor & 1) != 0) {
			xc = xc - width * 0.5f;
		}
		bitmapFont.drawWrapped(g, str, xc, oy, wrapWidth);
	}
	
	/**
	 * Returns the region held by the current font, which the atlas rebuilds re-point to the
	 * current texture.
	 */
	public TextureRegion getRegion(){
		return bitmapFont.getRegion();
	}
}
