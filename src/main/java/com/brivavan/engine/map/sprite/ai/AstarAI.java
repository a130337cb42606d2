package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;

public class AstarAI implements AI, Direction {

	public Role role;
	public float oneMove;

	public AstarAI(Role role) {
		this.role = role;
		oneMove = role.getSpeed();
	}

	@Override
	public boolean move(PMap map) {

		// Each call consumes one path entry. Example with tileWH 32: entry 0x00030002 gives x =
		// 2*32+16 = 80 and y = 3*32+16 = 112.
		if (role.path != null && role.pIndex < role.path.length) {
			// path entries pack the tile x in the low 16 bits and the tile y in the high 16 bits
			int x = (role.path[role.pIndex] & 0xffff) * PMap.tileWH + (PMap.tileWH >> 1);
			int y = (role.path[role.pIndex] >>> 16) * PMap.tileWH + (PMap.tileWH >> 1);

			// Passability is tested on the tile the role stands on. On failure the waypoints are
			// dropped and no move is set.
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
