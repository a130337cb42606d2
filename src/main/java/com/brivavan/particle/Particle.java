package com.brivavan.particle;

/**
 * One particle of a CatParticleSystem, in map coordinates. Speeds are in pixels per second, age
 * and life in seconds. The system kills a particle whose dead flag a modifier has set.
 */
public class Particle {
	public float x, y;
	public float vx, vy;
	public float age;
	/**
	 * Set by an ExpireModifier; 0 when no modifier gives the particle a life.
	 */
	public float life;
	public boolean dead;
}
