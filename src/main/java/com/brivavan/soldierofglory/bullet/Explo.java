/*
 * Pools one-shot explosion animations keyed by asset path. newObject adds .bin to the path when it
 * is missing. It then reuses a free slot whose animation came from the same path, or builds a new
 * one in the first empty slot. A free slot that holds a different path is skipped, so the pool can
 * grow even while some entries are idle. logic plays the action and marks the explosion dead when
 * it ends; clear returns the slot.
 */
package com.brivavan.soldierofglory.bullet;

import com.badlogic.gdx.graphics.GL20;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class Explo extends BaseBullet {

	public float x, y;

	private static Explo[] nodes = new Explo[32];

	private static int currIndex;

	public Playerr ani;

	private boolean inUsing;

	private boolean filterDraw;

	public Explo(String path, int ani, float x, float y, boolean filerDraw) {
		this.ani = new Playerr(path);
		set(ani, x, y, filerDraw);
	}

	public Explo set(int ani, float x, float y, boolean filerDraw) {
		this.x = x;
		this.y = y;
		dead = false;
		inUsing = true;
		this.filterDraw = filerDraw;
		this.ani.setAction(ani, 1);
		return this;
	}

	@Override
	public void paint(Graphics g, float xx, float yy) {
		if (dead) {
			return;
		}
		// additive blending while drawing filtered explosions
		if (filterDraw) {
			// Additive blending brightens overlapping pixels. The normal alpha blend is restored
			// right after so later sprites draw as usual.
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		ani.paint(g, x + xx, y + yy);
		if (filterDraw) {
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}

	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}
		ani.playAction();
		// Once the action reports its end the explosion stops updating and painting, but its slot
		// stays taken until clear.
		if (ani.isEnd()) {
			dead = true;
		}
	}

	@Override
	public void clear() {
		this.inUsing = false;
	}

	/**
	 * This form always draws without additive blending.
	 */
	public static Explo newObject(String path, int ani, float x, float y) {
		String path1 = null;
		if (!path.endsWith(".bin")) {
			path1 = path + ".bin";
		} else {
			path1 = path;
		}

		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Explo(path1, ani, x, y, false);
				return nodes[i];
			}
			if (nodes[i].inUsing == false && nodes[i].ani.ag.path.equals(path1)) {
				return nodes[i].set(ani, x, y, false);
			}
		}

		// pool is full: double its size and retry
		int t = nodes.length * 2;
		System.out.println("Explo Pool Doble List: " + t);
		Explo[] nds = new Explo[t];
		for (int i = 0; i < nodes.length; i++) {
			nds[i] = nodes[i];
		}
		nodes = nds;
		// path1 already ends in .bin, so the retry does not add it again.
		return newObject(path1, ani, x, y);
	}

	public static Explo newObject(String path, int ani, float x, float y, boolean filterDraw) {
		String path1 = null;
		if (!path.endsWith(".bin")) {
			path1 = path + ".bin";
		} else {
			path1 = path;
		}

		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Explo(path1, ani, x, y, filterDraw);
				return nodes[i];
			}
			if (nodes[i].inUsing == false && nodes[i].ani.ag.path.equals(path1)) {
				return nodes[i].set(ani, x, y, filterDraw);
			}
		}

		// pool is full: double its size and retry
		int t = nodes.length * 2;
		System.out.println("Explo Pool Doble List: " + t);
		Explo[] nds = new Explo[t];
		for (int i = 0; i < nodes.length; i++) {
			nds[i] = nodes[i];
		}
		nodes = nds;
		return newObject(path1, ani, x, y, filterDraw);
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}

}
