/*
 * Gives every new particle the same offset (x, y), with no random spread.
 */
package com.brivavan.particle.emitter;

public class PointParticleEmitter extends BaseParticleEmitter {

	public PointParticleEmitter(float x, float y) {
		super(x, y);
	}

	@Override
	public void getPositionOffset(float[] offset) {
		offset[0] = x;
		offset[1] = y;
	}
}
