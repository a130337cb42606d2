/*
 * Desktop launcher for the lite build, with the same 800x480 window, console toasts and score
 * recording as WWIIDefenseDesktop. Its init loads only the English strings with no language check.
 * isLiteVersion returns true, so WWIIDefenseMain flags the game as lite.
 */
package com.brivavan.soldierofglory;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.brivavan.engine.Global;
import com.brivavan.soldierofglory.lan.EN;

public class WWIIDefenseFreeDesktop extends IWWIIDefenseHandlerAdapter {

    public static void main(String[] args) {
        WWIIDefenseFreeDesktop desk = new WWIIDefenseFreeDesktop();
        new LwjglApplication(new WWIIDefenseMain(desk, desk), "Soldier of Glory", 800, 480);
    }

    @Override
    public void showToast(String s) {
        System.out.println(s);
    }

    @Override
    public void init() {
        Global.setRootSuffix("sog/rpg/");
        EN.init();
    }

    @Override
    public void submitScore(int player, int role) {
        int map = WWIIDefenseMain.instance.game.mm.level;
        int diff = WWIIDefenseMain.instance.game.mm.diff;
        // The handler's wave counter plus one: counter 0 is recorded as wave 1.
        int wave = WWIIDefenseMain.instance.game.mm.handler.wave + 1;
        int score = WWIIDefenseMain.instance.game.mm.score;
        WWIIDefenseMain.instance.game.cover.putScore("Cat", score, diff, wave, map);
    }

    @Override
    public void setEnableAdRequest(boolean pRequest) {
    }

    @Override
    public boolean isLiteVersion() {
        return true;
    }

    @Override
    public void getFullVersion() {

    }
}
