package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.Global;
import com.brivavan.gdx.graphics.g2d.CatBitmapFont;

/**
 * A SpriteBatch with the J2ME Graphics calls. Callers give y-down positions from the top-left of
 * the screen; the projection stays y-up, so the draw overloads below place a w x h box given at
 * (x, y) at (x + transx, Global.scrHeight - (y + transy) - h). Rotations pass through unchanged
 * (positive turns counter-clockwise on screen). Draws from vertices (Sprite, BitmapFont) are not
 * flipped: their callers convert y themselves.
 * <p>
 * setColor tints textures (the batch colour, mirrored in r, g, b, a); setColor2D sets the colour
 * of rectangles, lines, arcs and text only.
 */
public class Graphics extends SpriteBatch {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;

	/** Whether each J2ME transform (Sprite.TRANS_*) mirrors, and how far it then turns clockwise. */
	private static final boolean[] TRANS_MIRROR = { false, true, true, false, true, false, false, true };
	private static final int[] TRANS_CW = { 0, 180, 0, 180, 270, 90, 270, 90 };

	public float r = 1, g = 1, b = 1, a = 1;
	public float transx, transy;
	public int offx, offy;

	private final Color color2D = new Color(0, 0, 0, 1);
	private final Texture white;
	private final TextureRegion whiteRegion;
	private final TextureRegion part = new TextureRegion();
	private Font font = Global.font;

	/** The clip in y-down game units, translation included. */
	private float clipX, clipY, clipW = Global.scrWidth, clipH = Global.scrHeight;
	private int clipOffX, clipOffY;
	private float clipScaleX = 1, clipScaleY = 1;

	public Graphics() {
		Pixmap p = new Pixmap(1, 1, Format.RGBA8888);
		p.setColor(Color.WHITE);
		p.fill();
		white = new Texture(p);
		p.dispose();
		whiteRegion = new TextureRegion(white);
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public void setColor(float r, float g, float b) {
		setColor(r, g, b, a);
	}

	/** 0xAARRGGBB; an alpha byte of 0 means opaque, so 0xRRGGBB values draw as they are. */
	public void setColor2D(int argb) {
		Color.argb8888ToColor(color2D, argb);
		if (color2D.a == 0) {
			color2D.a = 1;
		}
	}

	public void setColor2DWithRender(int argb) {
		setColor2D(argb);
		setColor(color2D.r, color2D.g, color2D.b, color2D.a);
	}

	public void fillRect(float x, float y, float w, float h) {
		float tint = getPackedColor();
		setColor(color2D);
		super.draw(white, x + transx, Global.scrHeight - (y + transy) - h, w, h);
		setPackedColor(tint);
	}

	/** Like J2ME, the outline covers w + 1 by h + 1 pixels. */
	public void drawRect(float x, float y, float w, float h) {
		fillRect(x, y, w, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y, 1, h);
		fillRect(x + w, y, 1, h);
	}

	public void drawLine(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		float tint = getPackedColor();
		setColor(color2D);
		super.draw(whiteRegion, x1 + transx, Global.scrHeight - (y1 + transy) - 0.5f, 0, 0.5f, (float) Math.sqrt(dx * dx + dy * dy), 1,
				1, 1, MathUtils.atan2(-dy, dx) * MathUtils.radiansToDegrees);
		setPackedColor(tint);
	}

	/**
	 * The arc of the ellipse inside the w x h box, from startAngle over arcAngle degrees (0 = three
	 * o'clock, counter-clockwise).
	 */
	public void drawArc(float x, float y, float w, float h, int startAngle, int arcAngle) {
		int n = Math.max(1, Math.abs(arcAngle) / 10);
		for (int i = 0; i < n; i++) {
			float a0 = (startAngle + arcAngle * i / (float) n) * MathUtils.degreesToRadians;
			float a1 = (startAngle + arcAngle * (i + 1) / (float) n) * MathUtils.degreesToRadians;
			drawLine(x + w / 2 * (1 + MathUtils.cos(a0)), y + h / 2 * (1 - MathUtils.sin(a0)), x + w / 2 * (1 + MathUtils.cos(a1)),
					y + h / 2 * (1 - MathUtils.sin(a1)));
		}
	}

	/** The pie slice of drawArc's arc, drawn as a fan of triangles. */
	private final float[] arcVertices = new float[20];

	public void fillArc(float x, float y, float w, float h, int startAngle, int arcAngle) {
		float c = color2D.toFloatBits();
		float cx = x + transx + w / 2;
		float cy = Global.scrHeight - (y + transy) - h / 2;
		int n = Math.max(1, Math.abs(arcAngle) / 10);
		float[] v = arcVertices;
		for (int i = 0; i < n; i++) {
			float a0 = (startAngle + arcAngle * i / (float) n) * MathUtils.degreesToRadians;
			float a1 = (startAngle + arcAngle * (i + 1) / (float) n) * MathUtils.degreesToRadians;
			vertex(v, 0, cx, cy, c);
			vertex(v, 1, cx + w / 2 * MathUtils.cos(a0), cy + h / 2 * MathUtils.sin(a0), c);
			vertex(v, 2, cx + w / 2 * MathUtils.cos(a1), cy + h / 2 * MathUtils.sin(a1), c);
			vertex(v, 3, cx + w / 2 * MathUtils.cos(a1), cy + h / 2 * MathUtils.sin(a1), c);
			draw(white, v, 0, 20);
		}
	}

	private static void vertex(float[] v, int i, float x, float y, float color) {
		v[i * 5] = x;
		v[i * 5 + 1] = y;
		v[i * 5 + 2] = color;
		v[i * 5 + 3] = 0.5f;
		v[i * 5 + 4] = 0.5f;
	}

	/**
	 * Text in the current Font and the setColor2D colour. Anchor TOP puts the text's top at y,
	 * VCENTER its capitals' middle, anything else its baseline; RIGHT and HCENTER align x.
	 */
	public void drawString(String s, float x, float y, int anchor) {
		float r0 = r, g0 = g, b0 = b, a0 = a;
		r = color2D.r;
		g = color2D.g;
		b = color2D.b;
		a = color2D.a;
		font.draw(this, s, x, y, anchor);
		r = r0;
		g = g0;
		b = b0;
		a = a0;
	}

	public void drawChar(char c, float x, float y, int anchor) {
		drawString(String.valueOf(c), x, y, anchor);
	}

	/** Text from (x, y) down, wrapped at width, in color. */
	public void drawWrapString(String s, float x, float y, float width, CatBitmapFont.HAlignment align, Color color) {
		font.drawWrapped(this, s, x, y, width, align, color);
	}

	public void drawImage(Image img, float x, float y, int anchor) {
		float w = img.getWidth();
		float h = img.getHeight();
		draw(img.region, anchorX(x, w, anchor), anchorY(y, h, anchor), w, h);
	}

	/** The w x h part of src at (xSrc, ySrc), turned by a J2ME transform (0-7), anchored at the destination. */
	public void drawRegion(Image src, float xSrc, float ySrc, int w, int h, int transform, float xDest, float yDest, int anchor) {
		part.setRegion(src.region, (int) xSrc, (int) ySrc, w, h);
		drawTransformed(part, transform, xDest, yDest, anchor);
	}

	/** region with its top-left at (x, y), turned by a J2ME transform (0-7). */
	public void draw(TextureRegion region, float x, float y, int rotation) {
		drawTransformed(region, rotation, x, y, 0);
	}

	private void drawTransformed(TextureRegion region, int transform, float x, float y, int anchor) {
		float w = region.getRegionWidth();
		float h = region.getRegionHeight();
		// transforms 4-7 turn a quarter, so the box they fill is h wide and w high
		float dw = transform < 4 ? w : h;
		float dh = transform < 4 ? h : w;
		float cx = anchorX(x, dw, anchor) + transx + dw / 2;
		float cy = Global.scrHeight - (anchorY(y, dh, anchor) + transy) - dh / 2;
		super.draw(region, cx - w / 2, cy - h / 2, w / 2, h / 2, w, h, TRANS_MIRROR[transform] ? -1 : 1, 1, -TRANS_CW[transform]);
	}

	private static float anchorX(float x, float w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		return (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static float anchorY(float y, float h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		return (anchor & BOTTOM) != 0 ? y - h : y;
	}

	@Override
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX,
			float scaleY, float rotation) {
		super.draw(region, x + transx, Global.scrHeight - (y + transy) - height, originX, originY, width, height, scaleX, scaleY,
				rotation);
	}

	@Override
	public void draw(TextureRegion region, float x, float y, float width, float height) {
		super.draw(region, x + transx, Global.scrHeight - (y + transy) - height, width, height);
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height) {
		super.draw(texture, x + transx, Global.scrHeight - (y + transy) - height, width, height);
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight,
			boolean flipX, boolean flipY) {
		super.draw(texture, x + transx, Global.scrHeight - (y + transy) - height, width, height, srcX, srcY, srcWidth, srcHeight, flipX,
				flipY);
	}

	/** On: additive blending (a lit, pressed look); off: normal alpha blending. */
	public void setFilter(boolean on) {
		setBlendFunction(GL20.GL_SRC_ALPHA, on ? GL20.GL_ONE : GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setClip(int x, int y, int w, int h) {
		setClipF(x, y, w, h);
	}

	/**
	 * The clip is given like a draw (y-down, translated) and cut with the GL scissor in device
	 * pixels: device = offset + v * Global.SCALE_WIDTH/HEIGHT * scale (setClipScale), with y
	 * measured up from the bottom of the screen.
	 */
	public void setClipF(float x, float y, float w, float h) {
		flush();
		clipX = x + transx;
		clipY = y + transy;
		clipW = w;
		clipH = h;
		float sx = Global.SCALE_WIDTH * clipScaleX;
		float sy = Global.SCALE_HEIGHT * clipScaleY;
		int left = Math.round(clipOffX + clipX * sx);
		int bottom = Math.round(clipOffY + (Global.scrHeight - clipY - h) * sy);
		int right = Math.round(clipOffX + (clipX + w) * sx);
		int top = Math.round(clipOffY + (Global.scrHeight - clipY) * sy);
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor(left, bottom, right - left, top - bottom);
	}

	public int getClipX() {
		return (int) (clipX - transx);
	}

	public int getClipY() {
		return (int) (clipY - transy);
	}

	public int getClipWidth() {
		return (int) clipW;
	}

	public int getClipHeight() {
		return (int) clipH;
	}

	/** No clip: the whole screen. */
	public void resetClip() {
		flush();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		clipX = 0;
		clipY = 0;
		clipW = Global.scrWidth;
		clipH = Global.scrHeight;
	}

	/** Where the game screen lies on the device: its offset in device pixels and its zoom. */
	public void setClipScale(int screenOffX, int screenOffY, float scaleX, float scaleY) {
		clipOffX = screenOffX;
		clipOffY = screenOffY;
		clipScaleX = scaleX;
		clipScaleY = scaleY;
	}

	/** J2ME translate: moves the origin of every later draw and clip. */
	public void translate(int dx, int dy) {
		transx += dx;
		transy += dy;
	}

	public void setOffset(int x, int y) {
		offx = x;
		offy = y;
	}

	@Override
	public void dispose() {
		super.dispose();
		white.dispose();
	}
}
