package com.brivavan.engine.map.perspective;

import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

/**
 * One map cell: its tile image, the tile code it was cut from (so reload can cut it again) and
 * the transform it is drawn with.
 */
public class MapTile {
	public Image img;
	public int no;
	private byte rotate;

	public MapTile(Image img, int no) {
		this.img = img;
		this.no = no;
	}

	public void setRotate(byte rotate) {
		this.rotate = rotate;
	}

	public void drawCell(Graphics g, float x, float y) {
		Painter.drawRegion(g, img, x, y, 0, 0, PMap.tileWH, PMap.tileWH, rotate);
	}
}
