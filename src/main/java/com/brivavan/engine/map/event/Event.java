package com.brivavan.engine.map.event;

import com.brivavan.engine.Global;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * A map event: when its condition is met it loads its script, owned by npc, and registers it with
 * the interpreter.
 * <ul>
 * <li>AREA (0, and any unknown style): the main hero steps into rect; it fires again only after
 * the hero has left the rect.</li>
 * <li>AUTO (1): fires when checked; PMap checks these when the map is loaded.</li>
 * <li>TALK (2): the main hero stands close to npc, faces it and presses Fire; npc turns to the
 * hero.</li>
 * </ul>
 * An event given once = true is spent after it fires; AUTO events always are.
 */
public class Event {
	public static final int AREA = 0;
	public static final int AUTO = 1;
	public static final int TALK = 2;

	public String scriptName;
	public int type;
	/** In map pixels. */
	public Rectangle rect;

	private boolean once;
	private boolean spent;
	private boolean quick;
	private boolean heroInside;
	private Role npc;

	public Event(boolean once, Role npc) {
		this.once = once;
		this.npc = npc;
	}

	/**
	 * x, y, w, h are in tiles of the map.
	 */
	public void setLoacation(PMap map, int x, int y, int w, int h) {
		rect = new Rectangle(x * map.getCellWidth(), y * map.getCellHeight(), w * map.getCellWidth(), h * map.getCellHeight());
	}

	public void setQuick(boolean quick) {
		this.quick = quick;
	}

	public void setEventStyle(MapManager mm, int style) {
		type = style;
	}

	/**
	 * Returns true when the event fired.
	 */
	public boolean checkEvent(MapManager mm) {
		if (spent) {
			return false;
		}
		Role hero = mm.getMainHero();
		boolean fire;
		switch (type) {
			case AUTO:
				fire = true;
				break;
			case TALK:
				fire = Global.Fire() && hero.closeTo(npc);
				if (fire) {
					npc.setDirect(hero.getOppoDirect());
				}
				break;
			default:
				boolean inside = hero.x >= rect.x && hero.x < rect.x + rect.width && hero.y >= rect.y && hero.y < rect.y + rect.height;
				fire = inside && !heroInside;
				heroInside = inside;
				break;
		}
		if (!fire) {
			return false;
		}
		spent = once || type == AUTO;
		ScInterPreter.regScript(ScInterPreter.LoadScript(scriptName, npc, quick));
		return true;
	}

	public void paint(Graphics g, int viewX, int viewY) {
		g.setColor2D(0x880000ff);
		g.fillRect(rect.x - viewX, rect.y - viewY, rect.width, rect.height);
	}
}
