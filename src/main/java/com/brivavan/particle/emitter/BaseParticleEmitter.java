package com.brivavan.particle.emitter;

/**
 * An emitter whose shape is placed at (x, y) from the particle system's position.
 */
public abstract class BaseParticleEmitter implements IParticleEmitter {
	protected float x, y;

	public BaseParticleEmitter(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
