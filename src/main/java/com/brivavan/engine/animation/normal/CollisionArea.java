/*
 * Rectangle subtype that tags an area with one of the integer type constants and adds edge
 * helpers, a point test, copying and shifted copies; reform builds on clone, so the area it is
 * called on is never changed.
 */
package com.brivavan.engine.animation.normal;

import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;

public class CollisionArea extends Rectangle {
    public static final int COLLISION = 0;
    public static final int HURT = 1;
    public static final int HURT_VERTIGO = 2;
    public static final int HURT_FLY_UP = 3;
    public static final int HURT_FLY_AWAY = 4;
    public static final int[] colors = { 0xFFFFFF00, 0xFFFF0000,
	    0xFF0000FF, 0xFF00FF00, 0xFFFFFFFF };

    public int type;

    public float right() {
	return x + width;
    }

    public float bottom() {
	return y + height;
    }

    public boolean contains(float px, float py) {
	return Tool.inside(px, py, this);
    }

    public String toString() {
	return "[" + x + "," + y + "," + width + "," + height + "]";
    }

    public CollisionArea clone() {
	CollisionArea c = new CollisionArea();
	c.x = x;
	c.y = y;
	c.width = width;
	c.height = height;
	c.type = type;
	return c;
    }

    /**
     * Returns a shifted copy with the same size and type: an area at (10,5) reformed by (3,-2)
     * yields (13,3).
     */
    public CollisionArea reform(int x, int y) {
	CollisionArea newArea = this.clone();
	newArea.x += x;
	newArea.y += y;
	return newArea;
    }
}
