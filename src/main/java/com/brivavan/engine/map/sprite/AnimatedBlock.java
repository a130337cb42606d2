package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * A block that plays one action of a sprite at (x, y), loop times (-1 loops for ever).
 */
public class AnimatedBlock extends Block {
	public Playerr ag;

	/** Sprite name under Sys.spriteRoot, kept so reload can rebuild ag after clear. */
	private String spriteName;
	private int action;
	private int loop = -1;

	public AnimatedBlock() {
	}

	public AnimatedBlock(String path, int loop, int actionId) {
		this.loop = loop;
		setAni(path, actionId);
	}

	public void setAni(Playerr p, int action) {
		ag = p;
		this.action = action;
		ag.setAction(action, loop);
	}

	public void setAni(String spriteName, int action) {
		this.spriteName = spriteName;
		setAni(new Playerr(Sys.spriteRoot + spriteName), action);
	}

	@Override
	public void reload() {
		if (ag == null && spriteName != null) {
			setAni(spriteName, action);
		}
	}

	@Override
	public void clear() {
		if (ag != null) {
			ag.clear();
			ag = null;
		}
	}

	@Override
	public void paint(Graphics g, float xOffset, float yOffset) {
		if (isVisible() && ag != null) {
			ag.playAction(action, loop);
			ag.paint(g, x + xOffset, y + yOffset);
		}
	}
}
