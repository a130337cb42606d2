/*
 * Game subsystem for the cover screens. An int state picks one handler in logic and one painter in
 * paint, but every handler, painter and input or lifecycle callback here has an empty body, so the
 * subsystem draws nothing and reacts to nothing.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class LOLCover implements SubSys {

	public SimpleGame game;
	public static final int STATE_LOGO = 0;
	public static final int STATE_MAINMENU = 1;
	public static final int STATE_HELP = 2;
	public static final int STATE_ABOUT = 3;
	public static final int STATE_SHOP = 4;
	public static final int STATE_RECORDSELECT = 5;
	public static final int STATE_LEVELSELECT = 6;
	
	/**
	 * Public and never changed inside this class, so it stays STATE_LOGO unless a caller assigns
	 * it. A value outside 0 to 6 matches no case in either logic or paint.
	 */
	public int state = STATE_LOGO;
	
	public LOLCover(SimpleGame game) {
		this.game = game;
	}
	
	public void init() {
	
	}
	
	public void load(DataInputStream dis) throws IOException {
	
	}
	
	public void save(DataBase db) {
		
	}
	
	public void logic() {
		// Only STATE_LOGO has a logic branch, so every other state, the menu ones included, runs
		// no per-frame logic.
		switch(state) {
		case STATE_LOGO:
			case_state_logo();
			break;
		}

	}
	
	private void case_state_logo() {
	}
	
	public void paint(Graphics g, float alpha, float scale) {
		switch(state) {
		case STATE_LOGO:
			draw_state_logo(g);
			break;
		case STATE_MAINMENU:
			draw_state_mainmenu(g);
			break;
		case STATE_ABOUT:
			draw_state_about(g);
			break;
		case STATE_HELP:
			draw_state_help(g);
			break;
		case STATE_SHOP:
			draw_state_shop(g);
			break;
		case STATE_LEVELSELECT:
			draw_state_levelselect(g);
			break;
		case STATE_RECORDSELECT:
			draw_state_recordselect(g);
			break;
		}

	}
	
	/**
	 * Same mapping as BaseStage with the stage size fixed at 800 by 480: ten pixels per unit,
	 * origin at the center, y flipped. So (400,240) gives (0,0) and (0,0) gives (-40,24).
	 */
	public Vector2 gdxCoordinateToBox2D(float x,float y){
		return new Vector2((x/10 - 40f),(24f - y/10));
	}
	
	private void draw_state_logo(Graphics g) {
	}
	
	private void draw_state_mainmenu(Graphics g) {
	}
	
	private void draw_state_about(Graphics g) {
	}
	
	private void draw_state_help(Graphics g) {
	}
	
	private void draw_state_shop(Graphics g) {
	}
	
	private void draw_state_levelselect(Graphics g) {
	}
	
	private void draw_state_recordselect(Graphics g) {
	}
	
	public void paintHUD(Graphics g) {
	}
	
	public void HUDPointerPressed(float x, float y, int id) {
	}
	
	public void HUDPointerReleased(float x, float y, int id) {
	}
	
	public void HUDPointerDragged(float x, float y, int id) {
	}
	
	public void pointerPressed(float x, float y, int id) {
	}	
	
	public void pointerReleased(float x, float y, int id) {
	}
	
	public void pointerDragged(float x, float y, int id) {
	}	
	
	public void keyDown(int key) {
	}
	
	public void keyUp(int key) {
	}
	
	public void pause() {
	}
	
	public void resume() {
	}
	
	public void keyTyped(char key) {
	}
	
	public void clear() {
	}

}
