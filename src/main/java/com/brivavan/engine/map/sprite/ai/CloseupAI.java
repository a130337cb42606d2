/*
 * Drives a role that chases its target. While the target is within eight tiles on both axes and
 * touchable, it plans a path to a free tile next to the target and then follows it one waypoint
 * per call; otherwise it wanders toward random map points. A step writes moveX and moveY on the
 * role as the offset to the next tile centre and returns true, while planning calls return false.
 * role.target, role.entity and the start position are captured once in the constructor.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

public class CloseupAI implements AI, Direction {
	int x, y;

	Role role;

	Role target;
	Entity entity;

	int oneMove;

	/**
	 * closeupEyeSight is set to eight tiles in the constructor. moveArea is a pixel radius around
	 * baseX and baseY that only moveMonster uses.
	 */
	int closeupEyeSight, moveArea = 32;

	protected float baseX, baseY;

	public CloseupAI(Role role) {
		this.role = role;
		this.target = role.target;
		this.entity = role.entity;

		oneMove = PMap.tileWH;

		closeupEyeSight = PMap.tileWH * 8;

		baseX = role.x;
		baseY = role.y;
	}

	@Override
	public boolean move(PMap map) {
		// The current path is kept while the target has not flagged a tile change and waypoints
		// remain; otherwise control falls through and a new path is planned.
		if (inEyesight() && target.touchable(role, map)) {
			if (target.notifyChangedTile || role.path == null
					|| role.pIndex >= role.path.length) {

			} else {
				return moveByPath(map);
			}
			int tx = (int) target.x / PMap.tileWH;
			int ty = (int) target.y / PMap.tileWH;

			// collect paths to each passable tile next to the target and take the shortest
			int[][] li = new int[4][];
			int[] path = null;
			int size = 0;
			if (map.canPass(role, tx - 1, ty)) {
				path = entity.request(role, (int) target.x - PMap.tileWH,
						(int) target.y);
				if (path != null) {
					li[size++] = path;
				}
			}
			if (map.canPass(role, tx, ty - 1)) {
				path = entity.request(role, (int) target.x,
						(int) target.y - PMap.tileWH);
				if (path != null)
					li[size++] = path;
			}
			if (map.canPass(role, tx + 1, ty)) {
				path = entity.request(role, (int) target.x + PMap.tileWH,
						(int) target.y);
				if (path != null)
					li[size++] = path;
			}
			if (map.canPass(role, tx, ty + 1)) {
				path = entity.request(role, (int) target.x, (int) target.y
						+ PMap.tileWH);
				if (path != null)
					li[size++] = path;
			}

			// When the list is empty, li[0] is null, so role.path becomes null and the next call
			// in range plans again. On equal lengths the first candidate wins, in the order left,
			// up, right, down.
			path = li[0];
			for (int i = 1; i < size; i++) {
				if (li[i].length < path.length) {
					path = li[i];
				}
			}

			role.path = path;
			role.pIndex = 0;
			return false;
		} else {
			 return moveRandom(map);
		}
	}
	
	
	/**
	 * Picks a random direction and steps that way only while the role is less than moveArea pixels
	 * from its base on that side, which keeps it drifting inside a box around its start point. It
	 * always returns true.
	 */
	public boolean moveMonster(PMap map) {
		int direct = Tool.getRandom()%4;
		switch (direct) {
		case Direction.LEFT:
			if (baseX - role.x < moveArea) {
				role.moveLeft(map, true);
			}
			break;
		case Direction.RIGHT:
			if (role.x - baseX < moveArea) {
				role.moveRight(map, true);
			}
			break;
		case Direction.UP:
			if (baseY - role.y < moveArea) {
				role.moveUp(map, true);
			}
			break;
		case Direction.DOWN:
			if (role.y - baseY < moveArea) {
				role.moveDown(map, true);
			}
			break;
		default:
		}
		return true;
	}

	/**
	 * With no waypoints left it sends a random tile-aligned point to role.walkTo and returns
	 * false; otherwise it steps exactly as moveByPath does.
	 */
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
					role.setDirect(Direction.RIGHT);
				} else if (x < role.x) {
					role.setDirect(Direction.LEFT);
				} else if (y > role.y) {
					role.setDirect(Direction.DOWN);
				} else if (y < role.y) {
					role.setDirect(Direction.UP);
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
	 * Path entries pack the tile x in the low 16 bits and the tile y in the high 16 bits, so entry
	 * 0x00030005 targets the centre of tile (5, 3). Facing prefers the horizontal axis. The
	 * passability test is on the tile the role stands on now, and a failure clears the path
	 * without taking a step.
	 */
	public boolean moveByPath(PMap map) {
		if (role.path != null && role.pIndex < role.path.length) {
			int x = (role.path[role.pIndex] & 0xffff) * PMap.tileWH + (PMap.tileWH >> 1);
			int y = (role.path[role.pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);

			if (x > role.x) {
				role.setDirect(Direction.RIGHT);
			} else if (x < role.x) {
				role.setDirect(Direction.LEFT);
			} else if (y > role.y) {
				role.setDirect(Direction.DOWN);
			} else if (y < role.y) {
				role.setDirect(Direction.UP);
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

	/**
	 * This is a box test, not a circle: both axis distances must be under eight tiles.
	 */
	public boolean inEyesight() {
		return Math.abs(role.x - target.x) < closeupEyeSight && Math.abs(role.y - target.y) < closeupEyeSight;
	}

}
