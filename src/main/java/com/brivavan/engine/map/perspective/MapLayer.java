package com.brivavan.engine.map.perspective;

import java.io.DataInputStream;
import java.io.IOException;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

/**
 * An image drawn behind (isBg) or over everything else of the map, at map position (x, y), so it
 * scrolls with the view.
 */
public class MapLayer {
	public boolean isBg;

	private PMap map;
	private String imgName;
	private int x, y;
	private Image img;

	public MapLayer(PMap map) {
		this.map = map;
	}

	/**
	 * Layout: boolean isBg; UTF image name (as for still blocks); int x, y.
	 */
	public void read(DataInputStream dis) throws IOException {
		isBg = dis.readBoolean();
		imgName = dis.readUTF();
		x = dis.readInt();
		y = dis.readInt();
	}

	public void paint(Graphics g) {
		// After clear the image is fetched again.
		if (img == null) {
			img = map.getImage(imgName);
		}
		g.drawImage(img, x - map.viewX, y - map.viewY, Graphics.LEFT | Graphics.TOP);
	}

	public void clear() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}
}
