/*
 * Draws one static image as a map block at its position plus the scroll offset, using the stored
 * rotate value. reload does nothing, and clear recycles the image and drops the reference.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public class StillBlock extends Block {
	public Image img;
	public String name;
	public byte rotate;

	public StillBlock() {
	}

	public StillBlock(Image img) {
		this.img = img;
	}

	public StillBlock(Image img, float x, float y) {
		this.img = img;
		this.x = x;
		this.y = y;
	}

	@Override
	public void reload() {
	}

	@Override
	public void paint(Graphics g, float scrollX, float scrollY) {
		if (isVisible()) {
			Painter.drawRegion(g, img, x + scrollX, y + scrollY, 0, 0, width, height, rotate);

		}
		// In debug mode a line is drawn along getBottomY across the block's width, even when the
		// block is hidden.
		if (Sys.DEBUG_DRAW_ON) {
			g.setColor2D(0x8800ff00);
			g.drawLine(x + scrollX, getBottomY() + scrollY, x + width
					+ scrollX, getBottomY() + scrollY);
		}
	}
	
	public void setRotate(byte rot){
		rotate = rot;
	}

	@Override
	public void clear() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}

}
