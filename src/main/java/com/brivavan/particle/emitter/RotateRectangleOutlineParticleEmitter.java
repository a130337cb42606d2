package com.brivavan.particle.emitter;

/**
 * A RectangleOutlineParticleEmitter turned by rotate degrees about its centre.
 */
public class RotateRectangleOutlineParticleEmitter extends RectangleOutlineParticleEmitter {
	public float rotate;

	public RotateRectangleOutlineParticleEmitter(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	@Override
	public void getPositionOffset(float[] offset) {
		super.getPositionOffset(offset);
		rotate(offset, rotate);
	}
}
