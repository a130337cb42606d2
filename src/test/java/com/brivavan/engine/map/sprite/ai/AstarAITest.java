/*
 * Drives a role along an A* route frame by frame on a 6 x 4 grid with a wall. It records each
 * distinct tile the role stands on and checks that this matches the stored path exactly. It also
 * checks that the role never stands on a blocked tile and stops on the goal's centre pixel.
 */
package com.brivavan.engine.map.sprite.ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.testutil.Headless;

public class AstarAITest {

	@Test
	public void roleWalksItsPathTileByTile() {
		Headless.start();
		Sys.setRootSuffix("sog/rpg/");
		MapManager mm = new MapManager(null);
		PMap map = mm.map;
		// 6 x 4 tiles of 32 px with a wall in column 2 that leaves row 3 open
		PMap.tileWH = 32;
		map.tileXSum = 6;
		map.tileYSum = 4;
		map.pass = new byte[4][6];
		// Tiles (2, 0), (2, 1) and (2, 2) are blocked, so the route must pass through row 3.
		map.pass[0][2] = map.pass[1][2] = map.pass[2][2] = 1;

		Role walker = new Role(-1, null, mm.entity, map);
		walker.anim = new Playerr(Sys.spriteRoot + "Watcher");
		walker.setLocation(16, 16);
		walker.setMoveStyle(AIList.ASTAR);
		// The goal (144, 16) is the centre of tile (4, 0).
		assertTrue(walker.walkTo(4 * 32 + 16, 16));
		int[] path = walker.path;

		List<Integer> visited = new ArrayList<Integer>();
		visited.add(walker.yTile << 16 | walker.xTile);
		// The 500-frame cap makes a stuck role fail the assertions instead of hanging the test.
		// The loop also keeps going while the role is off its path but not yet standing, so it
		// settles on the last tile.
		for (int frame = 0; frame < 500 && (walker.inPath() || !walker.isStand()); frame++) {
			walker.move(map);
			assertEquals("never on a blocked tile", 0, map.pass[walker.yTile][walker.xTile]);
			int t = walker.yTile << 16 | walker.xTile;
			// A tile is added only when it changes, so the list holds the tiles entered, packed y
			// << 16 | x like the path's entries.
			if (t != visited.get(visited.size() - 1)) {
				visited.add(t);
			}
		}

		int[] walked = new int[visited.size()];
		for (int i = 0; i < walked.length; i++) {
			walked[i] = visited.get(i);
		}
		assertArrayEquals(path, walked);
		assertFalse(walker.inPath());
		assertEquals(4 * 32 + 16, walker.x, 0);
		assertEquals(16, walker.y, 0);
	}
}
