package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;

/**
 * Plans a role's next move; Role.move calls it whenever the role stands.
 */
public interface AI {
	boolean move(PMap map);
}
