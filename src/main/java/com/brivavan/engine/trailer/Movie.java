package com.brivavan.engine.trailer;

import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.SimpleGame;

/**
 * Trailer player for the script's Trailer command; the script waits while playing is true. The
 * project holds no trailer format or file, so a started trailer has nothing to show and ends at
 * once.
 */
public class Movie extends BaseSystem {
	public boolean playing;

	public Movie(SimpleGame game) {
	}

	public void read(String file) {
	}

	public void start() {
	}
}
