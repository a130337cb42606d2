package com.brivavan.particle.initializer;

import com.brivavan.particle.Particle;

/**
 * Sets up a particle when it is born, then changes it on every update of its system.
 */
public interface IParticleModifier extends IParticleInitializer {
	void onUpdateParticle(Particle particle);
}
