package com.brivavan.particle.emitter;

/**
 * The emitter EmitterDef builds for a rotatable rectangle; EmitterDef passes no angle, so it emits
 * as a RectangleParticleEmitter.
 */
public class RotateRectangleParticleEmitter extends RectangleParticleEmitter {

	public RotateRectangleParticleEmitter(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
