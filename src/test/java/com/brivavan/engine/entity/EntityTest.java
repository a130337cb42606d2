/*
 * Checks the entity manager's route search on small grids built by hand. setGrid fills the map's
 * pass table, tile packs a tile the way path entries do, and centre turns a tile index into its
 * pixel centre for the requests. One test follows a detour round a wall, checking every step and
 * that the route is kept by a role with a map but not by a probe without one. The other test
 * checks that a goal closed in on all four sides gets null.
 */
package com.brivavan.engine.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.testutil.Headless;

public class EntityTest {
	private MapManager mm;

	/** 7 x 5 tiles of 32 px; '#' is blocked. */
	static void setGrid(PMap map, String... rows) {
		// tileWH is static, so this sets the tile size for every map, and centre below relies on
		// it being 32.
		PMap.tileWH = 32;
		map.tileYSum = rows.length;
		map.tileXSum = rows[0].length();
		map.pass = new byte[map.tileYSum][map.tileXSum];
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length(); x++) {
				map.pass[y][x] = (byte) (rows[y].charAt(x) == '#' ? 1 : 0);
			}
		}
	}

	/**
	 * y goes in the high 16 bits and x in the low 16, e.g. tile(5, 1) = 0x10005 = 65541.
	 */
	static int tile(int x, int y) {
		return y << 16 | x;
	}

	/**
	 * Pixel centre of a tile index with 32 px tiles: centre(1) = 48, centre(5) = 176.
	 */
	static int centre(int tile) {
		return tile * 32 + 16;
	}

	@Before
	public void setUp() {
		Headless.start(); // the engine's settings (Sys) load fonts
		mm = new MapManager(null);
	}

	@Test
	public void routeGoesAroundTheWallAndIsGivenToTheRole() {
		setGrid(mm.map,
				"...#...",
				"...#...",
				"...#...",
				"...#...",
				".......");
		Role walker = new Role(-1, null, mm.entity, mm.map);
		walker.setLocation(centre(1), centre(1));

		int[] path = mm.entity.request(walker, centre(5), centre(1));

		assertNotNull(path);
		// 3 tiles down, 4 along the open bottom row, 3 up: the shortest way round, plus the start
		assertEquals(11, path.length);
		assertEquals(tile(1, 1), path[0]);
		assertEquals(tile(5, 1), path[path.length - 1]);
		for (int i = 1; i < path.length; i++) {
			// The unsigned shift takes y from the high half, and the mask takes x from the low
			// half.
			int x = path[i] & 0xffff, y = path[i] >>> 16;
			int steps = Math.abs(x - (path[i - 1] & 0xffff)) + Math.abs(y - (path[i - 1] >>> 16));
			assertEquals("one step in one of four directions", 1, steps);
			assertEquals("walkable", 0, mm.map.pass[y][x]);
		}
		// The very array returned is kept on the role, with its walking index at the first entry.
		assertSame(path, walker.path);
		assertEquals(0, walker.pIndex);

		// A role with no map of its own (the game's path probe) is routed on the manager's map and
		// keeps no path.
		Role probe = new Role(-1, null, mm.entity, null);
		probe.setLocation(centre(1), centre(1));
		assertArrayEquals(path, mm.entity.testRequest(probe, centre(5), centre(1)));
		assertNull(probe.path);
	}

	@Test
	public void walledInGoalHasNoRoute() {
		// The goal (5, 1) has blocked tiles above, below, left and right of it, so no four-way
		// step can reach it.
		setGrid(mm.map,
				".....#.",
				"....#.#",
				".....#.",
				".......",
				".......");
		Role walker = new Role(-1, null, mm.entity, mm.map);
		walker.setLocation(centre(1), centre(1));

		assertNull(mm.entity.request(walker, centre(5), centre(1)));
		assertNull(walker.path);
	}
}
