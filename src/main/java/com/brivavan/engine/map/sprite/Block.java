package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * Something placed on the map: a still image, an animation or a role. The base box is (x, y) top
 * left with width and height; Role keeps x as its centre and y as its foot line instead and says
 * so in its own inScreen. Blocks are drawn in order of getBottomY().
 */
public abstract class Block {
	public int id;
	public float x, y;
	public int width, height;
	/** Offset from y to the line the draw order sorts by. */
	public int depth;
	public int hurtValue;

	private boolean visible = true;

	protected Block() {
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getBottomY() {
		return y + depth;
	}

	public boolean inScreen(int sx, int sy, int swidth, int sheight) {
		return inScreen((float) sx, (float) sy, (float) swidth, (float) sheight);
	}

	/**
	 * True when the block's box overlaps the rectangle; edges count.
	 */
	public boolean inScreen(float sx, float sy, float swidth, float sheight) {
		return Tool.intersects(x, y, width, height, sx, sy, swidth, sheight);
	}

	/**
	 * True when b overlaps this block's box, tested with b's own inScreen, so a role is measured
	 * from its centre and foot line.
	 */
	public boolean intersects(Block b) {
		return b.inScreen(x, y, width, height);
	}

	public abstract void paint(Graphics g, float xOffset, float yOffset);

	/**
	 * Paints see-through, at alpha Sys.alfLevel of 255, so what stands behind stays visible.
	 */
	public void paintAlf(Graphics g, float xOffset, float yOffset) {
		g.setColor(1, 1, 1, Sys.alfLevel / 255f);
		paint(g, xOffset, yOffset);
		g.setColor(1, 1, 1, 1);
	}

	public void reload() {
	}

	public void clear() {
	}
}
