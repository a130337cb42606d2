/*
 * A Sprite that carries one object and one int of user data. CatWorld reads that object as the
 * ShapeInBody for sizing. When drawn through Graphics, the sprite is shifted by its translation
 * while drawing.
 */
package com.brivavan.physics;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.j2me.lcdui.Graphics;

public class PhyTextureRegion extends Sprite{
	private Object userData;
	private int userData1;
	
	public PhyTextureRegion(TextureRegion region){
		super(region);
	}

	public void setUserData(Object userData){
		this.userData = userData;
	}
	
	public Object getUserData(){
		return this.userData;
	}
	
	public void setUserData1(int userData){
		this.userData1 = userData;
	}
	
	public int getUserData1(){
		return this.userData1;
	}
	
	@Override
	public void draw(Batch spriteBatch) {
		if(spriteBatch instanceof Graphics){
			Graphics g = (Graphics) spriteBatch;
			// The offset is undone after drawing, so the sprite's stored position stays unchanged.
			translate(g.transx,g.transy);
			super.draw(g);
			translate(-g.transx,-g.transy);
		}else{
			super.draw(spriteBatch);
		}
	}
}
