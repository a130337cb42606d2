package com.brivavan.soldierofglory;

import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;

/**
 * The invisible hero of a level (Npc row 0). The map manager needs one for its event and jump
 * checks; nobody steers it.
 */
public class Watcher extends Role {

	public Watcher(int id, Role target, Entity entity, PMap map) {
		super(id, target, entity, map);
	}

	/**
	 * A watcher stays where it is: the keys that move a player's hero do nothing here.
	 */
	@Override
	public void logic() {
	}
}
