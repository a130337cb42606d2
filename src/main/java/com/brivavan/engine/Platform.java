package com.brivavan.engine;

/**
 * The host a game runs on: it quits the program and draws a frame on request.
 */
public interface Platform {
	void exit();

	void repaint();

	/** Waits until a requested repaint has been drawn. */
	void serviceRepaints();
}
