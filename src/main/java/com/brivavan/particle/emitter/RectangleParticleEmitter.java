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

	/**
	 * Turns the point in offset by the given degrees about the rectangle's centre.
	 */
	protected void rotate(float[] offset, float degrees) {
		float cx = x + width / 2;
		float cy = y + height / 2;
		float dx = offset[0] - cx;
		float dy = offset[1] - cy;
		float cos = MathUtils.cosDeg(degrees);
		float sin = MathUtils.sinDeg(degrees);
		offset[0] = cx + dx * cos - dy * sin;
		offset[1] = cy + dx * sin + dy * cos;
	}
}
