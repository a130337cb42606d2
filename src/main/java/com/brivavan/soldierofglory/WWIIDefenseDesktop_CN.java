/*
 * Desktop launcher for the Chinese build: main passes one handler to WWIIDefenseMain in both slots
 * and opens an 800x480 window with a Chinese title. init sets the resource suffix to sogcn/rpg/
 * and loads the CN_ZH strings. Most platform callbacks are empty, status queries return false and
 * toasts are printed.
 */
package com.brivavan.soldierofglory;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.brivavan.soldierofglory.lan.CN_ZH;

import com.brivavan.engine.Global;

public class WWIIDefenseDesktop_CN extends IWWIIDefenseHandlerAdapter {

   

    public static void main(String[] argv) {
	WWIIDefenseDesktop_CN app = new WWIIDefenseDesktop_CN();
	new LwjglApplication(new WWIIDefenseMain(app, app), "士兵荣耀：二战", 800, 480);
    }

    @Override
    public void setEnableAdRequest(boolean isEnable) {
	
    }
    
    public void init() {
	// RootPath
	Global.setRootSuffix("sogcn/rpg/");
	CN_ZH.init();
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
     * The stored values come from the game state rather than the parameters, and wave is stored
     * one higher, so wave 0 is saved as round 1.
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
