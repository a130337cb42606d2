package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;

/**
 * Roams at random within CloseupAI's moveArea of the place the role stood when the AI was set.
 */
public class MonsterAI implements AI {
	private CloseupAI roam;

	public MonsterAI(Role role) {
		roam = new CloseupAI(role);
	}

	@Override
	public boolean move(PMap map) {
		return roam.moveMonster(map);
	}
}
