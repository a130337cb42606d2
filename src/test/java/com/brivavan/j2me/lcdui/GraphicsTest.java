/*
 * Tests the lcdui Graphics, which is used as a libGDX SpriteBatch. It checks text measuring and
 * cutting, where text and images land for their anchors in y-up coordinates, turned regions,
 * clipping scaled to device pixels, and sharing of textures between an image sheet and its cells.
 * The helpers read the batch's private vertices and idx fields by reflection to measure what is
 * still pending. clear resets idx so that each drawing is measured on its own.
 */
package com.brivavan.j2me.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Tool;
import com.brivavan.testutil.Headless;

public class GraphicsTest {

	@BeforeClass
	public static void start() {
		Headless.start();
		Global.setLanguage(Global.EN);
		Global.setRootSuffix("sog/rpg/");
	}

	@Test
	public void textIsMeasuredWithTheFontAndCutAtAWidth() {
		Font font = Global.fontFree.setTrueTypeSize(22);
		float first = font.stringWidth("Wave");
		// Measuring the same string twice gives the same width, and widths of the parts add up to
		// the whole.
		assertEquals(first, font.stringWidth("Wave"), 0);
		assertEquals(first, font.stringWidth("Wa") + font.stringWidth("ve"), 0.001f);

		float width = font.stringWidth("The quick");
		// The first line fits exactly the width of "The quick", and the rest keeps its leading
		// space.
		assertArrayEquals(new String[] { "The quick", " fox" }, Tool.cutString(font, "The quick fox", width));
		float twoWords = font.stringWidth("The") + font.stringWidth("quick") + 2 * font.charWidth(' ');
		// Each token keeps its trailing delimiter, so the width allows two words plus two spaces.
		assertArrayEquals(new String[] { "The quick ", "fox " }, Tool.cutToken(font, "The quick fox", twoWords, " "));
	}

	@Test
	public void textGoesToItsAnchorInTheTextColourWithoutTintingTextures() throws Exception {
		Graphics g = new Graphics();
		g.setFont(Global.fontFree.setTrueTypeSize(20));
		g.begin();
		// 0x00FF0000 is red, and the colour float of the first vertex is checked as Color.RED.
		g.setColor2D(0x00FF0000);
		g.drawString("HEH", 200, 100, Graphics.TOP | Graphics.RIGHT);
		float[] box = bounds(g);
		// With TOP | RIGHT, the right edge is at x 200, and the top at y 100 becomes scrHeight -
		// 100 in y-up.
		assertEquals(200, box[2], 0.01f);
		assertEquals(Global.scrHeight - 100, box[3], 0.01f);
		assertEquals(Color.RED.toFloatBits(), vertices(g)[2], 0);

		clear(g);
		// With BASELINE, the bottom of "HEH", which has no descenders, is at y 300, or scrHeight -
		// 300 from the bottom.
		g.drawString("HEH", 50, 300, Graphics.LEFT | Graphics.BASELINE);
		box = bounds(g);
		assertEquals(50, box[0], 0.01f);
		assertEquals(Global.scrHeight - 300, box[1], 0.01f);
		// The batch colour stays white, so the text colour does not tint what is drawn next.
		assertEquals(Color.WHITE, g.getColor());
		g.end();
	}

	@Test
	public void imagesGoToTheirAnchorAndTurnInTheirBox() throws Exception {
		Pixmap p = new Pixmap(40, 20, Format.RGBA8888);
		Image img = Image.createImage(new Texture(p));
		Graphics g = new Graphics();
		g.begin();
		g.drawImage(img, 100, 50, Graphics.HCENTER | Graphics.BOTTOM);
		// The 40 px image centred on x 100 spans 80 to 120. Its bottom at y 50 and top at y 30
		// become scrHeight - 50 and scrHeight - 30.
		assertArrayEquals(new float[] { 80, Global.scrHeight - 50, 120, Global.scrHeight - 30 }, bounds(g), 0.01f);

		clear(g);
		g.translate(5, 5);
		// TRANS_ROT90: the 40 x 20 image fills a 20 x 40 box with its top-left at (5 + 10, 5 + 10)
		g.drawRegion(img, 0, 0, 40, 20, 5, 10, 10, 0);
		// The box runs from 15 to 55 going down, which is scrHeight - 55 up to scrHeight - 15 in
		// y-up.
		assertArrayEquals(new float[] { 15, Global.scrHeight - 55, 35, Global.scrHeight - 15 }, bounds(g), 0.01f);
		g.end();
	}

	@Test
	public void clipIsCutInDevicePixels() {
		// The mock GL lets the scissor call be verified.
		GL20 gl = Headless.installGL();
		// The device is twice the screen size, so one game pixel is two device pixels before the
		// 0.5 clip scale.
		Global.setDevSize(Global.scrWidth * 2, Global.scrHeight * 2);
		Graphics g = new Graphics();
		g.setClipScale(400, 240, 0.5f, 0.5f);
		g.translate(10, 0);
		g.setClip(90, 50, 200, 100);
		// x: 400 + 100 * 2 * 0.5; y from the bottom: 240 + (480 - 50 - 100) * 2 * 0.5
		verify(gl).glScissor(500, 570, 200, 100);
		// The clip reads back as given, without the translation, which only shifts the scissor.
		assertEquals(90, g.getClipX());
	}

	@Test
	public void aMissingImageIsAnIOExceptionAndCellsKeepTheSheet() throws Exception {
		try {
			Image.createImage("sog/rpg/img/none.png");
			fail();
		} catch (IOException e) {
		}
		GL20 gl = Headless.installGL();
		// The sheet's texture gets id 7, so its deletion can be tracked.
		when(gl.glGenTexture()).thenReturn(7);
		Image sheet = Image.createImage("sog/rpg/img/Map02.png");
		Image cell = Image.createImage(sheet, 16, 8, 16, 16, 0);
		assertEquals(16, cell.getWidth());
		cell.recycle();
		// A cell shares its sheet's texture, so recycling the cell deletes nothing, while
		// recycling the sheet deletes id 7.
		verify(gl, never()).glDeleteTexture(7);
		sheet.recycle();
		verify(gl).glDeleteTexture(7);
	}

	/** The batch's pending vertices: x, y, colour, u, v per corner, four corners per quad. */
	private static float[] vertices(SpriteBatch batch) throws Exception {
		// These are private libGDX fields, so the helpers depend on SpriteBatch's inner layout.
		Field f = SpriteBatch.class.getDeclaredField("vertices");
		f.setAccessible(true);
		return (float[]) f.get(batch);
	}

	private static void clear(SpriteBatch batch) throws Exception {
		Field idx = SpriteBatch.class.getDeclaredField("idx");
		idx.setAccessible(true);
		// Setting idx to 0 drops pending vertices without drawing them.
		idx.setInt(batch, 0);
	}

	/** Left, bottom, right, top (y-up) of everything drawn since the last clear. */
	private static float[] bounds(SpriteBatch batch) throws Exception {
		Field idx = SpriteBatch.class.getDeclaredField("idx");
		idx.setAccessible(true);
		float[] v = vertices(batch);
		float[] box = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		// idx counts floats, and each vertex is 5 floats, so v[i] and v[i + 1] are a vertex's x
		// and y.
		for (int i = 0; i < idx.getInt(batch); i += 5) {
			box[0] = Math.min(box[0], v[i]);
			box[1] = Math.min(box[1], v[i + 1]);
			box[2] = Math.max(box[2], v[i]);
			box[3] = Math.max(box[3], v[i + 1]);
		}
		return box;
	}
}
