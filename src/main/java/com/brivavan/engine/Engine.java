package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * What a game offers its host: J2ME-style paint, key and pointer entries, and the life cycle.
 */
public interface Engine {
	void paint(Graphics g);

	void keyPressed(int key);

	void keyReleased(int key);

	void pointerPressed(float x, float y, int pointer);

	void pointerReleased(float x, float y, int pointer);

	void pointerDragged(float x, float y, int pointer);

	void clear();

	void init();

	void logic();

	void stop();

	void setPlatform(Platform platform);

	void repaint();

	void pause();

	boolean isPaused();

	void resume();
}
