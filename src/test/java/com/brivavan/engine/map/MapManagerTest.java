/*
 * Checks that MapManager.roleMove still moves the roles that follow one which takes itself off the
 * map's role list in the middle of its own move.
 */
package com.brivavan.engine.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;

public class MapManagerTest {
	/** Counts its moves and, like a dead enemy, may take itself off the map while moving. */
	static class Stepper extends Role {
		int moves;
		boolean leave;

		Stepper(MapManager mm) {
			super(-1, null, mm.entity, mm.map);
		}

		@Override
		protected boolean extraMove(PMap map) {
			moves++;
			if (leave) {
				map.roleList.remove(this);
			}
			return true;
		}

		/**
		 * Left empty so that moving needs no animation.
		 */
		@Override
		protected void playAniState(PMap map) {
		}
	}

	@Test
	public void rolesAfterOneThatLeavesStillMove() {
		MapManager mm = new MapManager(null);
		Stepper first = new Stepper(mm), leaving = new Stepper(mm), last = new Stepper(mm);
		mm.map.addRole(first);
		mm.map.addRole(leaving);
		mm.map.addRole(last);
		leaving.leave = true;

		mm.roleMove();

		assertEquals(1, first.moves);
		assertEquals(1, leaving.moves);
		assertEquals(1, last.moves);
		// With the leaving role unlinked, first is followed only by last, whose next is null.
		assertNull(first.next.next);
	}
}
