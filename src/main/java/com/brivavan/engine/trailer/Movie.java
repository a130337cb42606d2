package com.brivavan.engine.trailer;

import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.SimpleGame;

/**
 * Trailer player for the script's Trailer command; the script waits while playing is true. The
 * project holds no trailer format or file, so a started trailer has nothing to show and ends at
 * once.
 */
public class Movie extends BaseSystem {
	public SimpleGame game;
	public String file;
	public boolean playing;

	public Movie(SimpleGame game) {
		this.game = game;
	}

	public void read(String file) {
		this.file = file;
	}

	public void start() {
		playing = false;
	}
}
