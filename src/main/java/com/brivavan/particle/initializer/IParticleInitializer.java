package com.brivavan.particle.initializer;

import com.brivavan.particle.Particle;

/**
 * Sets up a particle when it is born.
 */
public interface IParticleInitializer {
	void onInitializeParticle(Particle particle);
}
