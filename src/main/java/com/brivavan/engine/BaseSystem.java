/*
 * Empty default bodies for every screen call, save and load included; NullSystem and CoverManager
 * extend it unchanged, so they draw nothing and ignore all input.
 */
package com.brivavan.engine;

import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A SubSys whose every call does nothing, so a screen overrides only what it uses.
 */
public abstract class BaseSystem implements SubSys {

	public void init() {
	}

	public void logic() {
	}

	public void paint(Graphics g, float x, float y) {
	}

	public void paintHUD(Graphics g) {
	}

	public void HUDPointerPressed(float x, float y, int pointer) {
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
	}

	public void pointerPressed(float x, float y, int pointer) {
	}

	public void pointerReleased(float x, float y, int pointer) {
	}

	public void pointerDragged(float x, float y, int pointer) {
	}

	public void keyDown(int key) {
	}

	public void keyUp(int key) {
	}

	public void keyTyped(char key) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void clear() {
	}

	/**
	 * Writes nothing, so a screen without state adds no bytes to a save.
	 */
	public void save(DataBase db) {
	}

	/**
	 * Reads nothing; a subclass that overrides save must also override this and read its fields in
	 * the same order.
	 */
	public void load(DataInputStream dis) throws IOException {
	}
}
