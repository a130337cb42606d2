package com.brivavan.particle.emitter;

/**
 * Picks where a new particle is born, relative to the particle system's position.
 */
public interface IParticleEmitter {
	void getPositionOffset(float[] offset);
}
