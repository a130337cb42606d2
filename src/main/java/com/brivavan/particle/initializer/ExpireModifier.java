package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Gives each new particle a life, in seconds, between the minimum and maximum, and kills it once
 * its age reaches that life.
 */
public class ExpireModifier implements IParticleModifier {
	private float minLife, maxLife;

	public ExpireModifier(float minLife, float maxLife) {
		this.minLife = minLife;
		this.maxLife = maxLife;
	}

	@Override
	public void onInitializeParticle(Particle particle) {
		particle.life = MathUtils.random(minLife, maxLife);
	}

	@Override
	public void onUpdateParticle(Particle particle) {
		if (particle.age >= particle.life) {
			particle.dead = true;
		}
	}
}
