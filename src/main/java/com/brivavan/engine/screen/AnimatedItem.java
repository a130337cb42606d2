/*
 * Wraps an animation player as a UI item. It replays its action on each paint and, once the action
 * ends, releases the player and removes itself from Global.uiItem.
 */
package com.brivavan.engine.screen;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class AnimatedItem extends UIItem {
	public Playerr ag;
	public int id;
	public int count;

	public AnimatedItem(Playerr ag, int x, int y, int id, int count) {
		super(x, y);
		this.ag = ag;
		this.id = id;
		this.count = count;
		ag.playAction(id, count);
	}

	@Override
	public void paint(Graphics g, int sx, int sy) {
		this.ag.playAction(this.id, this.count);
		if (!this.ag.isEnd())
			this.ag.paint(g, this.x + sx, this.y + sy);
		else {
			clear();
			Global.uiItem.removeElement(this);
		}
	}

	@Override
	public void clear() {
		this.ag.clear();
		this.ag = null;
	}
}
