/*
 * An entry of the promotion list; each subclass draws itself at a given position.
 */
package com.brivavan.promotion.ui;

import com.brivavan.j2me.lcdui.Graphics;

/** List中的一项 */
public abstract class Item {
	/** 在列表数据中的序号 */
	public int id;
	/** 正被按下 */
	public boolean selected;

	public abstract void drawItem(Graphics g, float x, float y, int selectedId);
}
