/*
 * Drives a role that flees its target. When the target is within four tiles on both axes, it
 * follows an existing path or asks the entity for a path to a point four tiles away. Out of range,
 * it wanders toward random points. getDirect gives the direction pointing away from the target,
 * and getFF turns it into an ordered list of escape tries. Path following writes moveX and moveY
 * to the next tile centre and advances pIndex.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

public class MoveawayAI implements AI, Direction {
	int x, y;

	Role role;

	Role target;
	Entity entity;

	int oneMove;

	int randomProb = 10, goawayEyeSight;

	public MoveawayAI(Role role) {
		this.role = role;
		this.target = role.target;
		this.entity = role.entity;

		oneMove = PMap.tileWH;

		goawayEyeSight = PMap.tileWH * 4;
	}

	@Override
	public boolean move(PMap map) {
		if (Math.abs(role.x - target.x) <= goawayEyeSight && Math.abs(role.y - target.y) <= goawayEyeSight) {

			if (role.path != null && role.pIndex < role.path.length) {
				return moveByPath(map);
			}

			int direct = getDirect(role, target);

			// try the escape directions in preference order until a path is found
			int[] path = null;
			for (int j = 0; j < 4; j++) {
				int ff = getFF(direct, j);
				int tx = (int) role.x / PMap.tileWH, ty = (int) role.y / PMap.tileWH;
				switch (ff) {
				case LEFT:
					// goawayEyeSight / tileWH is exactly 4. A role at tile (10, 6) fleeing LEFT
					// asks for a path to tile (6, 6).
					tx = tx - goawayEyeSight / PMap.tileWH;
					break;
				case RIGHT:
					tx = tx + goawayEyeSight / PMap.tileWH;
					break;
				case UP:
					ty = ty - goawayEyeSight / PMap.tileWH;
					break;
				case DOWN:
					ty = ty + goawayEyeSight / PMap.tileWH;
					break;
				}
				path = entity.request(role, tx * PMap.tileWH, ty * PMap.tileWH);
				if (path != null) {
					
					break;
				}
			}
			// If all four requests fail, role.path becomes null but true is still returned, so the
			// next call in range plans again.
			role.path = path;
			role.pIndex = 0;

			return true;
		} else {
			return moveRandom(map);
		}
	}

	/**
	 * Picks the axis with the larger gap, or the vertical one on a tie. A zero or positive gap
	 * means the role is right of or below the target, so a role standing exactly on the target
	 * flees DOWN.
	 */
	private int getDirect(Role self, Role other) {
		float mx = self.x - other.x, my = self.y - other.y;
		if (Math.abs(mx) > Math.abs(my)) {
			if (mx >= 0) return RIGHT;
			else return LEFT;
		} else {
			if (my >= 0) return DOWN;
			else return UP;
		}
	}

	/**
	 * Decodes the next packed waypoint to its tile centre, faces it with the horizontal axis
	 * preferred, and steps. It fails and clears the path when the role's current tile is not
	 * passable.
	 */
	public boolean moveByPath(PMap map) {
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

	private boolean moveRandom(PMap map) {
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

	/**
	 * Tries the away direction first, then the two perpendicular ones, then straight back toward
	 * the target last. For example, DOWN gives DOWN, RIGHT, LEFT, UP.
	 */
	private int getFF(int ff, int step) {
		switch (ff) {
		case DOWN:
			switch (step) {
			case 0:
				return DOWN;
			case 1:
				return RIGHT;
			case 2:
				return LEFT;
			case 3:
				return UP;
			}
			break;
		case UP:
			switch (step) {
			case 0:
				return UP;
			case 1:
				return LEFT;
			case 2:
				return RIGHT;
			case 3:
				return DOWN;
			}
			break;
		case LEFT:
			switch (step) {
			case 0:
				return LEFT;
			case 1:
				return UP;
			case 2:
				return DOWN;
			case 3:
				return RIGHT;
			}
			break;
		case RIGHT:
			switch (step) {
			case 0:
				return RIGHT;
			case 1:
				return DOWN;
			case 2:
				return UP;
			case 3:
				return LEFT;
			}
			break;
		}
		return -1;
	}

}
