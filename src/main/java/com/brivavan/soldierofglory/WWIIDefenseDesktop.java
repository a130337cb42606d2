/*
 * Desktop launcher that opens an 800x480 LWJGL window running WWIIDefenseMain, passing itself as
 * both the game handler and the promotion device handler. WWIIDefenseMain's constructor calls
 * init, which picks a supported language and loads its strings before the game is built.
 * submitScore reads the map manager's current state and records it in the cover's score table, and
 * toasts go to standard output.
 */
package com.brivavan.soldierofglory;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.soldierofglory.lan.CN_ZH;
import com.brivavan.soldierofglory.lan.EN;

public class WWIIDefenseDesktop extends IWWIIDefenseHandlerAdapter {

	public static void main(String[] args) {
		WWIIDefenseDesktop desk = new WWIIDefenseDesktop();
                LwjglApplication app = new LwjglApplication(new WWIIDefenseMain(desk, desk), "Soldier of Glory", 800, 480);

	}

	@Override

	public void showToast(String s) {

		System.out.println(s);

	}

	@Override

	public void init() {

		// Languages 0, 1 and 2 are supported; a system language outside them is replaced by the
		// default language.
		Sys.setSupportedLanguage(0, 1, 2);

		int lan = this.getSystemLanguage();

		if (!Sys.isSupported(lan)) {

			lan = Sys.getDefaultLanguage();

		}

		Sys.setLanguage(lan);

		Global.setRootSuffix("sog/rpg/");

		// Language 0 loads English strings, 1 and 2 both load the CN_ZH strings, and any other
		// value falls back to English; every branch sets the same font offset and split width.
		if (Sys.lan == 0) {

			EN.init();

			Global.fontFree.setOffset(0, 0);

			Global.fontFree.setSplitWidth(0);

		} else if (Sys.lan == 1) {

			CN_ZH.init();

			Global.fontFree.setOffset(0, 0);

			Global.fontFree.setSplitWidth(0);

		} else if (Sys.lan == 2) {

			CN_ZH.init();

			Global.fontFree.setOffset(0, 0);

			Global.fontFree.setSplitWidth(0);

		} else {

			EN.init();

			Global.fontFree.setOffset(0, 0);

			Global.fontFree.setSplitWidth(0);

		}

	}

	@Override

	public void submitScore(int player, int difficulty) {

		int map = WWIIDefenseMain.instance.game.mm.level;

		int diff = WWIIDefenseMain.instance.game.mm.diff;

		// Records the handler's wave counter plus one, so a counter of 0 is stored as wave 1.
		int wave = WWIIDefenseMain.instance.game.mm.handler.wave + 1;

		int score = WWIIDefenseMain.instance.game.mm.score;

		WWIIDefenseMain.instance.game.cover.putScore("Cat", score, diff, wave, map);

	}

	@Override

	public void setEnableAdRequest(boolean pRequest) {

	}

	@Override

	public boolean isLiteVersion() {

		// Returning false makes WWIIDefenseMain set both its liteVersion and Statics.liteVersion
		// to false.
		return false;

	}

	@Override

	public void getFullVersion() {

	}

}
