/*
 * Makes a role trail its target by heading for the oldest entry in the target's lastLocX and
 * lastLocY histories. It sets moveX and moveY to the offset to that point and faces the role along
 * it.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;

public class FollowAI implements AI, Direction {
	public Role role;

	public Role target;

	public FollowAI(Role role) {
		this.role = role;
		this.target = role.target;
	}

	@Override
	public boolean move(PMap map) {
		if (target.lastLocX == null || target.lastLocX.size() == 0) return false;
		
		if (target.lastLocX != null && target.lastLocX.size() > 0) {
			role.moveX = target.lastLocX.firstElement() - role.x;
			role.moveY = target.lastLocY.firstElement() - role.y;

			// Facing prefers the horizontal axis whenever moveX is non-zero. The method returns
			// false when the role already stands on that point.
			if (role.moveX > 0) {
				role.setDirect(RIGHT);
			} else if (role.moveX < 0) {
				role.setDirect(LEFT);
			} else if (role.moveY > 0) {
				role.setDirect(DOWN);
			} else if (role.moveY < 0) {
				role.setDirect(UP);
			} else {
				return false;
			}
			
			
			return true;
		}
		return false;
	}

}
