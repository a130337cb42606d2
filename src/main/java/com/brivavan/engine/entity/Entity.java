package com.brivavan.engine.entity;

import java.util.Arrays;
import java.util.PriorityQueue;

import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;

/**
 * A* path finder on the map's pass grid (0 = walkable). Roles do not block. A route is an array of
 * tiles packed (tileY << 16) | tileX, entry 0 being the tile the role stands on and the last entry
 * the goal tile.
 */
public class Entity {
	/** Steps right, left, down, up, then the diagonals used with Sys.DIR8. */
	private static final int[] DX = { 1, -1, 0, 0, 1, -1, 1, -1 };
	private static final int[] DY = { 0, 0, 1, -1, 1, 1, -1, -1 };
	private static final int STEP = 10, DIAGONAL = 14, TURN = 1;

	private MapManager mm;

	public Entity(MapManager mm) {
		this.mm = mm;
	}

	/**
	 * Finds a route from the role's tile to the tile holding pixel (px, py) and gives it to the
	 * role (setPath). Returns null, leaving the role's path alone, when there is none.
	 */
	public int[] request(Role r, int px, int py) {
		int[] path = testRequest(r, px, py);
		if (path != null) {
			r.setPath(path);
		}
		return path;
	}

	/**
	 * As request, without touching the role. A role with no map of its own is routed on the
	 * manager's map.
	 */
	public int[] testRequest(Role r, int px, int py) {
		PMap map = r.map != null ? r.map : mm.map;
		int w = map.tileXSum;
		int h = map.tileYSum;
		int sx = (int) r.x / PMap.tileWH, sy = (int) r.y / PMap.tileWH;
		int gx = px / PMap.tileWH, gy = py / PMap.tileWH;
		// The start only has to be on the map: a role may stand where the grid is now blocked.
		if (sx < 0 || sy < 0 || sx >= w || sy >= h || !map.getPassable(gx, gy)) {
			return null;
		}
		int dirs = Sys.ASTAR_DIRECT == Sys.DIR8 ? 8 : 4;
		int goal = gy * w + gx;
		int[] cost = new int[w * h];
		int[] from = new int[w * h];
		int[] dirIn = new int[w * h];
		boolean[] closed = new boolean[w * h];
		Arrays.fill(cost, Integer.MAX_VALUE);
		// Open entries are (f << 32 | tile): the smallest f first, ties to the lower tile index.
		PriorityQueue<Long> open = new PriorityQueue<Long>();
		int start = sy * w + sx;
		cost[start] = 0;
		from[start] = -1;
		dirIn[start] = -1;
		open.add((long) heuristic(sx, sy, gx, gy, dirs) << 32 | start);
		while (!open.isEmpty()) {
			int n = (int) (open.poll() & 0xffffffffL);
			if (closed[n]) {
				continue;
			}
			if (n == goal) {
				return pack(from, n, w);
			}
			closed[n] = true;
			int nx = n % w, ny = n / w;
			for (int d = 0; d < dirs; d++) {
				int tx = nx + DX[d], ty = ny + DY[d];
				if (!map.getPassable(tx, ty) || closed[ty * w + tx]) {
					continue;
				}
				// A diagonal step may not cut the corner of a blocked tile.
				if (d >= 4 && (!map.getPassable(nx + DX[d], ny) || !map.getPassable(nx, ny + DY[d]))) {
					continue;
				}
				// A small charge for each turn keeps routes straight among equally short ones.
				int c = cost[n] + (d < 4 ? STEP : DIAGONAL) + (dirIn[n] >= 0 && dirIn[n] != d ? TURN : 0);
				int t = ty * w + tx;
				if (c < cost[t]) {
					cost[t] = c;
					from[t] = n;
					dirIn[t] = d;
					open.add((long) (c + heuristic(tx, ty, gx, gy, dirs)) << 32 | t);
				}
			}
		}
		return null;
	}

	private static int heuristic(int x, int y, int gx, int gy, int dirs) {
		int dx = Math.abs(x - gx), dy = Math.abs(y - gy);
		if (dirs == 4) {
			return (dx + dy) * STEP;
		}
		return Math.max(dx, dy) * STEP + Math.min(dx, dy) * (DIAGONAL - STEP);
	}

	private static int[] pack(int[] from, int n, int w) {
		int len = 0;
		for (int t = n; t != -1; t = from[t]) {
			len++;
		}
		int[] path = new int[len];
		for (int t = n; t != -1; t = from[t]) {
			path[--len] = (t / w) << 16 | (t % w);
		}
		return path;
	}
}
