package com.brivavan.engine.map.sprite;

/**
 * Facing directions. A direction indexes a role's state table and, with the default table, is also
 * the id of its standing action: 0 faces +y (down), 1 -y (up), 2 -x (left), 3 +x (right).
 */
public interface Direction {
	int D_DOWN = 0;
	int D_UP = 1;
	int D_LEFT = 2;
	int D_RIGHT = 3;

	int DOWN = D_DOWN;
	int UP = D_UP;
	int LEFT = D_LEFT;
	int RIGHT = D_RIGHT;
}
