package com.brivavan.particle.emitter;

/**
 * A RectangleParticleEmitter turned by rotate degrees about its centre.
 */
public class RotateRectangleParticleEmitter extends RectangleParticleEmitter {
	public float rotate;

	public RotateRectangleParticleEmitter(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	@Override
	public void getPositionOffset(float[] offset) {
		super.getPositionOffset(offset);
		rotate(offset, rotate);
	}
}
