package com.brivavan.engine;

import com.brivavan.engine.storage.Saveable;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * One screen of the game (cover, map, movie). SimpleGame runs and draws only the current one and
 * routes input to it; scene pointers are in scene units, HUD pointers in HUD units.
 */
public interface SubSys extends Saveable {
	void init();

	void logic();

	/** Draws the scene; x and y shift it (screen shake). */
	void paint(Graphics g, float x, float y);

	void paintHUD(Graphics g);

	void HUDPointerPressed(float x, float y, int pointer);

	void HUDPointerReleased(float x, float y, int pointer);

	void HUDPointerDragged(float x, float y, int pointer);

	void pointerPressed(float x, float y, int pointer);

	void pointerReleased(float x, float y, int pointer);

	void pointerDragged(float x, float y, int pointer);

	void keyDown(int key);

	void keyUp(int key);

	void keyTyped(char key);

	void pause();

	void resume();

	void clear();
}
