package com.brivavan.engine.script;

/**
 * Runs the game's own script command (ExtendCmd, 71) on the script's current line.
 */
public interface ExtendScInterface {
	void execute(Script script);
}
