package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

/**
 * Anywhere inside the rectangle whose top-left corner is (x, y).
 */
public class RectangleParticleEmitter extends BaseParticleEmitter {
	protected float width, height;

	public RectangleParticleEmitter(float x, float y, float width, float height) {
		super(x, y);
		this.width = width;
		this.height = height;
	}

	@Override
	public void getPositionOffset(float[] offset) {
		offset[0] = x + MathUtils.random(width);
		offset[1] = y + MathUtils.random(height);
	}
}
