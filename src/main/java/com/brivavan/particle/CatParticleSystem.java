package com.brivavan.particle;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.initializer.IParticleModifier;

/**
 * Particles born at the system position plus an offset the emitter picks inside its shape.
 * While the life cycle is above 0, each update uses up one cycle and emits minRate to maxRate
 * particles per second, while fewer than maxParticles live: Integer.MAX_VALUE keeps it emitting,
 * 0 stops it. Initializers and then modifiers set up each new particle; every update moves it by
 * its velocity and runs the modifiers, which may kill it. Once emission has stopped and the last
 * particle is dead, the die handler is called, once until the life cycle is set again.
 */
public class CatParticleSystem {

	public static interface ParticleSystemDieHandler {
		void handle();
	}

	private BaseParticleEmitter emitter;
	private float minRate, maxRate;
	private TextureRegion[] regions;
	/**
	 * The first particleCount entries are alive; dead ones are kept for reuse.
	 */
	private Particle[] particles;
	private int particleCount;
	private boolean additive;
	private ArrayList<IParticleInitializer> initializers = new ArrayList<IParticleInitializer>();
	private ArrayList<IParticleModifier> modifiers = new ArrayList<IParticleModifier>();
	private float x, y;
	private int lifeCycle;
	/**
	 * One game tick: 20 ticks a second.
	 */
	private float defaultSecondsElapsed = 0.05f;
	/**
	 * Fraction of a particle owed by the rate, carried to the next update.
	 */
	private float particlesDue;
	private ParticleSystemDieHandler dieHandler;
	private boolean died;
	private float[] offset = new float[2];

	public CatParticleSystem(BaseParticleEmitter emitter, float minRate, float maxRate, int maxParticles, TextureRegion[] regions) {
		this.emitter = emitter;
		this.minRate = minRate;
		this.maxRate = maxRate;
		this.regions = regions;
		particles = new Particle[maxParticles];
	}

	public void setAdditive(boolean additive) {
		this.additive = additive;
	}

	public void addParticleInitializer(IParticleInitializer initializer) {
		initializers.add(initializer);
	}

	public void addParticleModifier(IParticleModifier modifier) {
		modifiers.add(modifier);
	}

	public ArrayList<IParticleInitializer> getParticleInitializers() {
		return initializers;
	}

	/**
	 * Moves where new particles are born; living ones stay where they are.
	 */
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setLifeCycle(int lifeCycle) {
		this.lifeCycle = lifeCycle;
		if (lifeCycle > 0) {
			died = false;
		}
	}

	public void setDefaultSecondsElapsed(float seconds) {
		defaultSecondsElapsed = seconds;
	}

	public void setOnParticlesDie(ParticleSystemDieHandler handler) {
		dieHandler = handler;
	}

	public void onUpdate() {
		onUpdate(defaultSecondsElapsed);
	}

	public void onUpdate(float secondsElapsed) {
		for (int i = 0; i < particleCount; i++) {
			Particle p = particles[i];
			p.age += secondsElapsed;
			p.x += p.vx * secondsElapsed;
			p.y += p.vy * secondsElapsed;
			for (int j = 0; j < modifiers.size(); j++) {
				modifiers.get(j).onUpdateParticle(p);
			}
			if (p.dead) {
				// the last living particle takes the free slot
				particleCount--;
				particles[i] = particles[particleCount];
				particles[particleCount] = p;
				i--;
			}
		}

		if (lifeCycle > 0) {
			lifeCycle--;
			particlesDue += MathUtils.random(minRate, maxRate) * secondsElapsed;
			int n = (int) particlesDue;
			particlesDue -= n;
			for (int i = 0; i < n && particleCount < particles.length; i++) {
				emit();
			}
		}

		if (lifeCycle <= 0 && particleCount == 0 && !died) {
			died = true;
			if (dieHandler != null) {
				dieHandler.handle();
			}
		}
	}

	private void emit() {
		Particle p = particles[particleCount];
		if (p == null) {
			p = particles[particleCount] = new Particle();
		}
		emitter.getPositionOffset(offset);
		p.x = x + offset[0];
		p.y = y + offset[1];
		p.vx = 0;
		p.vy = 0;
		p.age = 0;
		p.life = 0;
		p.dead = false;
		for (int i = 0; i < initializers.size(); i++) {
			initializers.get(i).onInitializeParticle(p);
		}
		for (int i = 0; i < modifiers.size(); i++) {
			modifiers.get(i).onInitializeParticle(p);
		}
		particleCount++;
	}

	/**
	 * Draws each particle centred on its position plus the camera offset. The frames are played
	 * over the particle's life; without a life it shows the first one.
	 */
	public void paint(Graphics g, float offX, float offY) {
		if (additive) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		for (int i = 0; i < particleCount; i++) {
			Particle p = particles[i];
			int frame = p.life > 0 ? Math.min(regions.length - 1, (int) (p.age / p.life * regions.length)) : 0;
			TextureRegion region = regions[frame];
			float w = region.getRegionWidth();
			float h = region.getRegionHeight();
			g.draw(region, p.x - w / 2 + offX, p.y - h / 2 + offY, w, h);
		}
		if (additive) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}
}
