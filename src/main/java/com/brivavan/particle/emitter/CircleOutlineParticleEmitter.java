package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

/**
 * On the circle of the given radius centred on (x, y).
 */
public class CircleOutlineParticleEmitter extends BaseParticleEmitter {
	protected float radius;

	public CircleOutlineParticleEmitter(float x, float y, float radius) {
		super(x, y);
		this.radius = radius;
	}

	@Override
	public void getPositionOffset(float[] offset) {
		float angle = MathUtils.random(MathUtils.PI2);
		offset[0] = x + MathUtils.cos(angle) * radius;
		offset[1] = y + MathUtils.sin(angle) * radius;
	}
}
