/*
 * Desktop launcher for a test build: main creates one handler and passes it to WWIIDefenseMain in
 * both constructor slots, then opens an 800x480 window. init uses an empty resource root suffix
 * and loads the English strings. Most platform callbacks do nothing, the status queries answer
 * false and toasts go to standard output.
 */
package com.brivavan.soldierofglory;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.brivavan.soldierofglory.lan.EN;

import com.brivavan.engine.Global;

public class WWIIDefenseDesktop4Test extends IWWIIDefenseHandlerAdapter {

   

    public static void main(String[] argv) {
	WWIIDefenseDesktop4Test app = new WWIIDefenseDesktop4Test();
	new LwjglApplication(new WWIIDefenseMain(app, app), "Soldier of Glory", 800, 480);
    }

    @Override
    public void setEnableAdRequest(boolean isEnable) {
	
    }
    
    
    public void init() {
	// RootPath
	Global.setRootSuffix("");
	EN.init();
    }

    public void achievement(int id) {

    }

    public void achievement(int id, float percentComplete, int showCompletionBanner) {

    }

    public void checkVendor() {

    }

    public void getFullVersion() {

    }

    public boolean isInited() {
	return false;
    }

    public boolean isLiteVersion() {
	return false;
    }

    public void openFeint() {

    }

    public void showLeaderBoards() {

    }

    public void showToast(String str) {
	System.out.println(str);
    }

    public void showVendor() {

    }

    /**
     * Ignores score and id and records the running game's score, difficulty, level and wave plus
     * one under a fixed name.
     */
    public void submitScore(int score, int id) {
	WWIIDefenseMain main = WWIIDefenseMain.instance;

	int level = main.game.mm.level;
	int dd = main.game.mm.diff;
	int round = main.game.mm.handler.wave + 1;
	int sscore = main.game.mm.score;
	main.game.cover.putScore("Cat", sscore, dd, round, level);
    }

}
