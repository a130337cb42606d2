/*
 * A Rectangle tagged with an integer type, which clone copies field by field and reform returns as
 * a shifted copy, leaving the original unchanged.
 */
package com.brivavan.engine.animation.skeleton;

import com.brivavan.engine.util.Rectangle;

public class CollisionArea extends Rectangle {
  public static final int[] colors = new int[] {0xffffff00, 0xffff0000, 0xff0000ff, 0xff00ff00, 0xffffffff};

  public static final int COLLISION = 0;
  public static final int HURT = 1;
  public static final int HURT_VERTIGO = 2;
  public static final int HURT_FLY_UP = 3;
  public static final int HURT_FLY_AWAY = 4;

  /**
   * Meant to hold one of the constants above, though nothing here checks the value.
   */
  public int type;

  public String toString() {
    return "[" + x + "," + y + "," + width + "," + height + "]";
  }

  public CollisionArea clone() {
    CollisionArea cloned = new CollisionArea();
    cloned.x = this.x;
    cloned.y = this.y;
    cloned.width = this.width;
    cloned.height = this.height;
    cloned.type = this.type;
    return cloned;
  }

  /**
   * Example: an area at (10,5) with reform(3,-2) yields a new area at (13,3) of the same size and
   * type.
   */
  public CollisionArea reform(int x, int y) {
    CollisionArea cloned = this.clone();
    cloned.x += x;
    cloned.y += y;
    return cloned;
  }
}
