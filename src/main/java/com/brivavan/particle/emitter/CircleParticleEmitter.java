package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

/**
 * Anywhere inside the ellipse centred on (x, y), spread evenly over its area.
 */
public class CircleParticleEmitter extends BaseParticleEmitter {
	protected float radiusX, radiusY;

	public CircleParticleEmitter(float x, float y, float radiusX, float radiusY) {
		super(x, y);
		this.radiusX = radiusX;
		this.radiusY = radiusY;
	}

	@Override
	public void getPositionOffset(float[] offset) {
		float angle = MathUtils.random(MathUtils.PI2);
		float d = (float) Math.sqrt(MathUtils.random());
		offset[0] = x + MathUtils.cos(angle) * radiusX * d;
		offset[1] = y + MathUtils.sin(angle) * radiusY * d;
	}
}
