package com.brivavan.engine.screen;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * An item drawn over the map's HUD from Global.uiItem; scripts find it again by animId.
 */
public abstract class UIItem {
	public int x, y;
	public String animId;

	public UIItem(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Draws the item at its position shifted by sx, sy. */
	public abstract void paint(Graphics g, int sx, int sy);

	/** Releases what the item holds. */
	public abstract void clear();
}
