package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

/**
 * On the edges of the rectangle whose top-left corner is (x, y), spread evenly along them.
 */
public class RectangleOutlineParticleEmitter extends RectangleParticleEmitter {

	public RectangleOutlineParticleEmitter(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	@Override
	public void getPositionOffset(float[] offset) {
		float t = MathUtils.random(2 * (width + height));
		if (t < width) {// top
			offset[0] = x + t;
			offset[1] = y;
		} else if (t < 2 * width) {// bottom
			offset[0] = x + t - width;
			offset[1] = y + height;
		} else if (t < 2 * width + height) {// left
			offset[0] = x;
			offset[1] = y + t - 2 * width;
		} else {// right
			offset[0] = x + width;
			offset[1] = y + t - 2 * width - height;
		}
	}
}
