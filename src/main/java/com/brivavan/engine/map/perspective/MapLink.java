package com.brivavan.engine.map.perspective;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A door to another map: stepping into the rectangle (x, y, width, height, map pixels) loads
 * mapName with the hero on tile (toX, toY).
 */
public class MapLink {
	public int x, y, width, height;
	public String mapName;
	public int toX, toY;

	/**
	 * Layout: int x, y, width, height; UTF mapName; int toX, toY.
	 */
	public void read(DataInputStream dis) throws IOException {
		x = dis.readInt();
		y = dis.readInt();
		width = dis.readInt();
		height = dis.readInt();
		mapName = dis.readUTF();
		toX = dis.readInt();
		toY = dis.readInt();
	}
}
