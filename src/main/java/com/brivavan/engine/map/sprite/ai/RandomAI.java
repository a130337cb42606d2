/*
 * Makes a role wander. Whenever its path is used up, it sends the role toward a random
 * tile-aligned point on the map through walkTo and returns false. Otherwise it follows the path
 * one waypoint per call, writing moveX and moveY as the offset to the next tile centre.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

public class RandomAI implements AI, Direction {
	int x, y;

	Role role;

	float oneMove;

	int randomProb = 10;

	public RandomAI(Role role) {
		this.role = role;
		oneMove = role.getSpeed();
	}

	@Override
	public boolean move(PMap map) {
		if (role.path == null || role.pIndex >= role.path.length) {
			x = Tool.getRandomIn(0, map.tileXSum) * PMap.tileWH;
			y = Tool.getRandomIn(0, map.tileYSum) * PMap.tileWH;
			role.walkTo(x, y);
			return false;
		} else {
			if (role.path != null && role.pIndex < role.path.length) {
				int x = (role.path[role.pIndex] & 0xffff) * PMap.tileWH + (PMap.tileWH >> 1);
				int y = (role.path[role.pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);

				if (x > role.x) {
					role.setDirect(RIGHT);
				} else if (x < role.x) {
					role.setDirect(LEFT);
				} else if (y > role.y) {
					role.setDirect(DOWN);
				} else if (y < role.y) {
					role.setDirect(UP);
				}

				// The check is on the role's current tile, not the next one. On failure the
				// waypoints are cleared and no step is taken this call.
				if (!map.canPass(role, (int) role.x / PMap.tileWH, (int) role.y / PMap.tileWH)) {
					role.clearWayPoint();
					return false;
				}

				role.moveX = x - role.x;
				role.moveY = y - role.y;

				role.pIndex++;
				return true;
			}
			return false;
		}
	}

}
