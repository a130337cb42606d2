package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Gives each new particle a speed, in pixels per second, picked between the minimum and maximum
 * of each axis.
 */
public class VelocityInitializer implements IParticleInitializer {
	private float minVx, maxVx, minVy, maxVy;

	public VelocityInitializer(float minVx, float maxVx, float minVy, float maxVy) {
		setVelocity(minVx, maxVx, minVy, maxVy);
	}

	public void setVelocity(float minVx, float maxVx, float minVy, float maxVy) {
		this.minVx = minVx;
		this.maxVx = maxVx;
		this.minVy = minVy;
		this.maxVy = maxVy;
	}

	@Override
	public void onInitializeParticle(Particle particle) {
		particle.vx = MathUtils.random(minVx, maxVx);
		particle.vy = MathUtils.random(minVy, maxVy);
	}
}
