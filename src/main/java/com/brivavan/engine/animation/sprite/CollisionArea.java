/*
 * A rectangle tagged with one of five type codes, 0 to 4. It can copy itself, or copy itself
 * shifted by an offset.
 */
package com.brivavan.engine.animation.sprite;

import com.brivavan.engine.util.Rectangle;

public class CollisionArea extends Rectangle {
	public static final int[] colors = {0xFFFFFF00, 0xFFFF0000, 0xFF0000FF, 0xFF00FF00, 0xFFFFFFFF};
	
	public static final int COLLISION = 0;
	public static final int HURT = 1;
	public static final int HURT_VERTIGO=2;
	public static final int HURT_FLY_UP = 3;
	public static final int HURT_FLY_AWAY = 4;
	
	public int type;
	
	public String toString(){
		return "["+x+","+y+","+width +","+height+"]";
	}
	
	/**
	 * All five fields are copied into a new instance, so changes to the copy leave this one
	 * untouched.
	 */
	public CollisionArea clone(){
		CollisionArea a = new CollisionArea();
		a.x = this.x;
		a.y = this.y;
		a.width = this.width;
		a.height = this.height;
		a.type = this.type;
		return a;
	}
	
	/**
	 * Returns a shifted copy and leaves this area unchanged.
	 */
	public CollisionArea reform(int offsetX,int offsetY){
		CollisionArea a = clone();
		a.x+=offsetX;
		a.y+=offsetY;
		
		return a;
	}
}
