/*
 * Loads particle definitions from the particle folder and runs the systems with chosen time steps.
 * paint captures the draw calls on a mock Graphics and turns them into particle centres. One test
 * checks emission count and area, movement, and that the die handler fires once when every
 * particle has outlived its life. The other checks that a trail stopped with a life cycle of 0
 * dies after its last particle and can be restarted. A last test checks that saving to a folder
 * that does not exist throws an IOException.
 */
package com.brivavan.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.initializer.VelocityInitializer;
import com.brivavan.testutil.Headless;

public class CatParticleSystemTest {

	/**
	 * JUnit makes a new instance for each test, so each test counts its own deaths from 0.
	 */
	private int died;

	@BeforeClass
	public static void start() {
		Headless.start();
		Sys.setRootSuffix("sog/rpg/");
	}

	private static ParticleSystemDef load(String name) throws IOException {
		return new ParticleSystemDef().read(CatFileReader.read(Sys.particleRoot + name).read());
	}

	/** Centres of the particles the system draws, as {xs, ys}. */
	private static float[][] paint(CatParticleSystem ps, ParticleSystemDef def) {
		// The mock records each draw, so the captors get one x and one y per particle drawn.
		Graphics g = mock(Graphics.class);
		ps.paint(g, 0, 0);
		ArgumentCaptor<Float> xs = ArgumentCaptor.forClass(Float.class);
		ArgumentCaptor<Float> ys = ArgumentCaptor.forClass(Float.class);
		// atLeast(0) lets a frame with no particles pass and still captures every call.
		verify(g, atLeast(0)).draw(any(TextureRegion.class), xs.capture(), ys.capture(), anyFloat(), anyFloat());
		List<Float> x = xs.getAllValues(), y = ys.getAllValues();
		float[][] c = new float[2][x.size()];
		for (int i = 0; i < x.size(); i++) {
			// Draw positions are the top-left corners, and half of the first width and height
			// moves them to the centre.
			c[0][i] = x.get(i) + def.width[0] / 2f;
			c[1][i] = y.get(i) + def.height[0] / 2f;
		}
		return c;
	}

	private CatParticleSystem create(ParticleSystemDef def) {
		CatParticleSystem ps = def.createParticleSystem(false);
		ps.setOnParticlesDie(new CatParticleSystem.ParticleSystemDieHandler() {
			@Override
			public void handle() {
				died++;
			}
		});
		return ps;
	}

	@Test
	public void smokeCloudIsEmittedInItsCircleMovesAndDiesAtTheEndOfItsLife() throws IOException {
		ParticleSystemDef def = load("PSmoke3_0.par");
		CatParticleSystem ps = create(def);
		((VelocityInitializer) ps.getParticleInitializers().get(0)).setVelocity(30, 30, -20, -20);
		ps.setPosition(100, 200);
		ps.setLifeCycle(1);// one update of emission
		ps.onUpdate(1f);

		float[][] born = paint(ps, def);
		int n = born[0].length;
		// One second of emission at a rate between pMinRate and pMaxRate per second gives a count
		// within that range.
		assertTrue("rate " + def.pMinRate + ".." + def.pMaxRate + "/s for 1 s gave " + n, n >= def.pMinRate && n <= def.pMaxRate);
		for (int i = 0; i < n; i++) {
			float dx = born[0][i] - 100, dy = born[1][i] - 200;
			// Every particle starts within emitter.width of the system's position (100, 200), with
			// 0.01 allowed for rounding.
			assertTrue("inside the emitter circle", dx * dx + dy * dy <= def.emitter.width * def.emitter.width + 0.01f);
		}

		ps.onUpdate(0.5f);
		float[][] moved = paint(ps, def);
		assertEquals(n, moved[0].length);
		for (int i = 0; i < n; i++) {
			assertEquals(born[0][i] + 15, moved[0][i], 0.01f);
			assertEquals(born[1][i] - 10, moved[1][i], 0.01f);
		}

		ps.onUpdate(0.49f);// age 0.99 s, below the shortest life
		assertEquals(n, paint(ps, def)[0].length);
		assertEquals(0, died);

		ps.onUpdate(0.52f);// age 1.51 s, past the longest life
		assertEquals(0, paint(ps, def)[0].length);
		assertEquals(1, died);
		// An update with nothing left alive does not call the handler a second time.
		ps.onUpdate();
		assertEquals(1, died);
	}

	@Test
	public void stoppedTrailDiesAfterItsLastParticleAndRestarts() throws IOException {
		ParticleSystemDef def = load("PSmoke.par");
		CatParticleSystem ps = create(def);
		ps.setPosition(10, 20);
		// The largest life cycle keeps the trail emitting.
		ps.setLifeCycle(Integer.MAX_VALUE);
		ps.onUpdate(0.1f);
		int n = paint(ps, def)[0].length;
		assertTrue(n > 0);
		// A particle's centre x is the system's x, 10.
		assertEquals(10, paint(ps, def)[0][0], 0.01f);

		// A life cycle of 0 stops new particles, but the ones already emitted live on.
		ps.setLifeCycle(0);
		ps.onUpdate(0.3f);// stopped: no new particles, the old ones still live
		assertEquals(n, paint(ps, def)[0].length);
		assertEquals(0, died);
		ps.onUpdate(0.4f);
		assertEquals(1, died);

		ps.setLifeCycle(Integer.MAX_VALUE);// a pooled missile reuses its trail
		ps.onUpdate(0.1f);
		ps.setLifeCycle(0);
		// One second outlasts every particle of the restarted trail, so the handler fires a second
		// time.
		ps.onUpdate(1f);
		assertEquals(2, died);
	}

	@Test(expected = IOException.class)
	public void aSaveThatCannotBeWrittenFails() throws IOException {
		load("PSmoke.par").save(new File("target/no-such-folder/PSmoke.par"));
	}
}
