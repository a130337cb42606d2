package com.brivavan.engine.cover;

import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.SimpleGame;

/**
 * The engine's own cover screen, which the scripts' game-over and game-finish return to. A game
 * with a menu of its own puts that in place of this empty screen.
 */
public class CoverManager extends BaseSystem {
	public CoverManager(SimpleGame game) {
	}
}
