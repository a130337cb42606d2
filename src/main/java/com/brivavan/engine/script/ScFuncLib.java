/*
 * Static command library that script execution calls into. It resolves names to global constants,
 * script locals, temporaries or items, and rewrites message text by substituting bracketed
 * variables and pulling color markers into Global.colorArray and Global.colorLoc before wrapping.
 * Its other functions mostly set fields on Global, SimpleGame or the current map, or queue
 * InfoNotify messages, which take effect when the game loop reads them.
 */
package com.brivavan.engine.script;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.InfoNotify;
import com.brivavan.engine.screen.AnimatedItem;
import com.brivavan.engine.script.bean.Calcable;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Msg;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.Tool;

public class ScFuncLib {

	public static final int shockType_V = 1;
	public static final int shockType_Hor = 2;
	public static final int shockType_I = 0;
	public static final int shockType_Ran = 3;

	public static void setConst(String constName, int value) {
		// The constant must already exist; getConst returns whatever Global.sconst maps the name
		// to.
		getConst(constName).setValue(value);
	}

	public static Item getItem(String item_name) {
		// Linear scan that skips empty slots and returns the first item with a matching name.
		for (int j = 0; j < Global.itemList.length; j++) {
			if ((Global.itemList[j] != null) && (Global.itemList[j].name.equals(item_name))) {
				return Global.itemList[j];
			}
		}
		return null;
	}

	public static Mission getMission(String mName) {
		for (int j = 0; j < Global.missions.length; j++) {
			if (Global.missions[j].name.equals(mName)) {
				return Global.missions[j];
			}
		}
		return null;
	}

	public static Mission getMission(int index) {
		if (index < Global.missions.length) {
			return Global.missions[index];
		}
		return null;
	}

	public static Const getConst(String constName) {
		return (Const) Global.sconst.get(constName);
	}

	/**
	 * Lookup order is global constant, then script local, then method temporary, so a global
	 * shadows a local of the same name.
	 */
	protected static Const getVar(Script script, String varName) {
		Const con = getConst(varName);
		if (con == null) {
			con = getLocalVar(script, varName);
		}
		return con;
	}

	/**
	 * Searches localVar before tempVar, so a local hides a temporary with the same name.
	 */
	protected static Const getLocalVar(Script script, String varName) {
		for (int i = 0; i < script.localVar.size(); i++) {
			if (((Const) script.localVar.elementAt(i)).name.equals(varName)) {
				return (Const) script.localVar.elementAt(i);
			}
		}
		for (int i = 0; i < script.tempVar.size(); i++) {
			if (((Const) script.tempVar.elementAt(i)).name.equals(varName)) {
				return (Const) script.tempVar.elementAt(i);
			}
		}
		return null;
	}

	public static Calcable getCalcable(Script script, String name) {
		// Calcable is satisfied by both Const and Item, so a name resolves to a variable first and
		// to an item only when no variable matches.
		Calcable cal = getVar(script, name);
		if (cal == null) {
			cal = getItem(name);
		}
		return cal;
	}

	/**
	 * Only queues an InfoNotify; shopID and openShopType are not read.
	 */
	public static void enterShop(SimpleGame game, int shopID, int[] openShopType) {
		Global.notify.addElement(new InfoNotify("进入商店！", true));
	}

	/**
	 * Besides filling Global.textMsg, this resets Global.colorArray and Global.colorLoc through
	 * getMsgColor.
	 */
	public static void parseBoxMsg(Script script, String msg, int maxLenW) {
		msg = parseParamInMsg(script, msg);
		Global.textMsg = getMsgColor(msg, maxLenW);
		for (int i = 0; i < Global.textMsg.length; i++) {
			Gdx.app.debug("cat-engine", Global.textMsg[i]);
		}
	}

	/**
	 * The first pass counts markers to size the arrays; the second records each marker's color and
	 * its position in the stripped text. For "aXbc" with X a marker at index 1, colorLoc[0] is 1 -
	 * 0 = 1, pointing at b in "abc".
	 */
	public static String[] getMsgColor(String info, int maxw) {
		int sum = 0;
		for (int i = 0; i < info.length(); i++) {
			int cid = Msg.getColorId(info.charAt(i));
			if (cid != -1) {
				sum++;
			}
		}
		Global.colorArray = new int[sum];
		Global.colorLoc = new int[sum];
		StringBuffer sb2 = new StringBuffer();
		int countbb = 0;
		for (int i = 0; i < info.length(); i++) {
			char c = info.charAt(i);
			int cid = Msg.getColorId(c);
			if (cid != -1) {
				Global.colorArray[countbb] = Msg.COLORS[cid];
				Global.colorLoc[countbb] = (i - countbb);
				countbb++;
			} else {
				sb2.append(c);
			}
		}
		return Tool.cutString(Sys.font, sb2.toString(), maxw);
	}

	/**
	 * Replaces each [name] with the value of that variable. For "a[x]b[y]c" with x=1 and y=2: "a"
	 * is copied, 1 is appended at the first ], "b" is copied at the second [, 2 is appended, and
	 * the text after the last ] adds "c", giving "a1b2c". Every bracketed name must resolve
	 * through getVar. When script is null, as from Notify, only names that are global constants
	 * can be found.
	 */
	public static String parseParamInMsg(Script script, String msg) {
		if (msg.indexOf('[') == -1) {
			return msg;
		}
		StringBuffer sb = new StringBuffer();
		int me = msg.indexOf('[');

		sb.append(msg.substring(0, me));
		int next = 0;
		for (int i = me + 1; i < msg.length(); i++) {
			if (msg.charAt(i) == '[') {
				sb.append(msg.substring(
						next + 1, i));
				me = i;
			}
			if (msg.charAt(i) == ']') {
				// me holds the position of the latest [, so the name is the text between it and
				// this ].
				sb.append(getVar(script, msg.substring(me +
						1, i)).getValue());
				// next marks the end of the last substitution, so the literal text before the next
				// [ starts after it.
				next = i;
			}
		}

		sb.append(msg.substring(msg.lastIndexOf(']') + 1));
		return sb.toString();
	}

	public static void showInfo(String msg, boolean isBlocking) {
		Global.notify.addElement(new InfoNotify(msg, isBlocking));
	}

	public static void setWeather(MapManager mm, int weather_id, int weather_lvl, int speed) {
		mm.setEffect(weather_id, weather_lvl, speed);
	}

	public static void showMsgBox(Script script, int npcid, int framFrame, String msg) {
		// With npcid below 0 the message is not parsed, and Global.textMsg keeps its previous
		// lines.
		Global.textBoxNPC = npcid;
		if (npcid > -1) {
			String tmp = Global.npcList[npcid].iconFile;
			// An NPC with no icon file clears any loaded icon, so no portrait is shown.
			if (tmp.equals("")) {
				if (SimpleGame.msgIcon != null) {
					SimpleGame.msgIcon.clear();
					SimpleGame.msgIcon = null;
				}
				parseBoxMsg(script, msg, SimpleGame.txtW);
			} else {
				// The loaded icon is reused only when its path already ends with this icon name
				// plus .bin; otherwise it is cleared and reloaded.
				if ((SimpleGame.msgIcon != null) &&
						(!SimpleGame.msgIcon.ag.path.endsWith(tmp + ".bin"))) {
					SimpleGame.msgIcon.clear();
					SimpleGame.msgIcon = null;
					SimpleGame.msgIcon = new Playerr(Sys.spriteRoot + tmp);
				} else if (SimpleGame.msgIcon == null) {
					SimpleGame.msgIcon = new Playerr(Sys.spriteRoot + tmp);
				}
				SimpleGame.msgIcon.playAction(framFrame, 1);

				parseBoxMsg(script, msg, SimpleGame.txtW);
			}
		}
		Global.isTextBoxActive = true;
		SimpleGame.drawNum = 0;

		Global.resetKeyState();
	}

	public static void showChoice(Script script, String msg, String select1, String select2) {
		parseBoxMsg(script, msg, SimpleGame.txtW);

		Global.choiceSelect1 = select1;
		Global.choiceSelect2 = select2;
		Global.isChoiceActive = true;

		SimpleGame.drawNum = 0;
	}

	public static void showListChoice(Script script, String msg, String[] listMsg) {
		// msg must be non-empty because its first character is read.
		boolean label = true;
		for (int i = 0; i < Msg.LABELS.length; i++) {
			if (msg.charAt(0) == Msg.LABELS[i]) {
				label = false;
				break;
			}
		}

		msg = label ? "D" + msg : msg;
		// The list box text width is three quarters of the screen minus 50: for a 480-pixel
		// screen, 120 * 3 - 50 = 310.
		parseBoxMsg(script, msg, (Global.scrWidth >> 2) * 3 - 50);

		Global.listBoxMsg = listMsg;
		Global.isListBoxActive = true;
	}

	public static void showStory(SimpleGame game, Script script) {
		String tmp = script.getStrValue(0);
		// An empty image name leaves the existing storyScreen in place.
		if (!tmp.equals("")) {
			game.storyScreen = new Playerr(Sys.spriteRoot + tmp);
		}

		parseBoxMsg(script, script.getStrValue(1), SimpleGame.storyWidth);
		Global.isStoryScreenActive = true;

		Global.storyX = 20;
		// The story text starts at the screen's bottom edge, 20 pixels from the left.
		Global.storyY = Global.scrHeight;
	}

	public static void lockHero(boolean lock) {
		Global.walkHero.locked = lock;
	}

	public static void loadMonitorScript(String fileName) {
		// Monitor scripts are owned by the walking hero rather than by an NPC.
		Script script = ScInterPreter.LoadScript(Sys.scriptRoot + fileName, Global.walkHero, false);
		script.isMonitorScript = true;
		ScInterPreter.regScript(script);
	}

	public static void loadEvent(PMap map, int x, int y, int w, int h, int eventStyle, boolean active, String scriptFileName, int NPCId, boolean isQuickScript) {
		// The NPC must exist, since its id is read after loading.
		Role npc = map.roleList.getRole(NPCId);
		// The returned script is not kept here; the event stores only the script file name.
		ScInterPreter.LoadScript(scriptFileName, npc, isQuickScript);

		Gdx.app.debug("cat-engine", "find role " + npc.id);
		Event evt = new Event(active, npc);
		evt.scriptName = scriptFileName;
		evt.setLoacation(map, x, y, w, h);
		evt.setQuick(isQuickScript);
		evt.setEventStyle(map.mm, eventStyle);

		map.evtList.addElement(evt);
	}

	public static void loadMap(SimpleGame game, String mapFile, int sideId, int crossTranStyle) {
		game.mm.map.loadMap(mapFile, sideId, crossTranStyle, false, true);
	}

	public static void playSound(SimpleGame game, String soundFile, int times) {
	}

	public static void stopSound(SimpleGame game) {
	}

	public static void removeAllUIItems() {
		// Always takes the first element until the list is empty. Every entry must be an
		// AnimatedItem, or the cast fails.
		while (Global.uiItem.size() > 0) {
			AnimatedItem aniItem = (AnimatedItem) Global.uiItem.elementAt(0);
			aniItem.clear();
			Global.uiItem.removeElement(aniItem);
		}
	}

	public static void loadGame(SimpleGame game, int id) {
		game.save.loadGame(id);
	}

	public static void saveGame(SimpleGame game, int id) {
		if (id == -1) {
			// With id -1, only the first slot marked as not existing is written.
			for (int i = 0; i < Global.rmsExists.length; i++) {
				if (!Global.rmsExists[i]) {
					game.save.saveGame(i);
					break;
				}
			}
		} else {
			game.save.saveGame(id);
		}
	}

	public static void setMainHero(MapManager mm, int entityID, Entity hero) {
		mm.setMainHeroId(entityID);
	}

	public static void addPickItems(int x, int y, Item[] items) {
	}

	public static Movie playMovie(SimpleGame game, String filepath) {
		game.movie.read(filepath);
		game.movie.start();
		return game.movie;
	}

	public static void addBullet(MapManager mm, int relative_x, int relative_y, int initx, int inity, int target_x, int target_y, int angle, int speed, int gravity, boolean passWall, boolean hurt, Playerr weaponAni, int action) {
	}

	public static void addTeam(SimpleGame game, int NPCID) {
		Gdx.app.debug("cat-engine", "尚未编写");
	}

	public static void removeTeam(SimpleGame game, int NPCID) {
		Gdx.app.debug("cat-engine", "尚未编写");
	}

	public static void walkNpc(Role npc, int v, int h) {
		npc.walkTo(v, h);
	}

	public static void clearEnemy(SimpleGame game) {
		for (Role e = game.mm.map.roleList.start; e != null; e = e.next) {
			// Matching roles are only hidden; they stay in the role list.
			if (e.type == 3) {
				e.setVisible(false);
			}
		}
	}

	public static void loadEnemy(MapManager mm, int enemyid, int relx, int rely, int num) {
		Global.notify.addElement(new InfoNotify("战斗！"));
	}

	public static void gameOver(SimpleGame game) {
		Global.notify.addElement(new InfoNotify("游戏结束！", true));
		// Switches to the cover screen after the message is queued.
		game.setCurrSys(game.cover, -1, true, true, true);
	}

	public static void gameFinish(SimpleGame game) {
		Global.notify.addElement(new InfoNotify("游戏完成！", true));
		game.setCurrSys(game.cover, -1, true, true, true);
	}

	public static void shock(int duration) {
		// Unlike the other overloads, the duration is stored without doubling.
		SimpleGame.shockRemain = duration;
	}

	public static void shock(int duration, int shockType) {
		// Duration is doubled: shock(10, t) sets shockRemain to 20. Offsets are reset so the shake
		// starts from rest.
		SimpleGame.shockRemain = (duration << 1);
		SimpleGame.shockType = (byte) shockType;

		SimpleGame.shockY = (SimpleGame.shockX = 0);
	}

	public static void shock(int duration, int shockType, int limit, int displace) {
		SimpleGame.shockRemain = (duration << 1);
		SimpleGame.shockType = (byte) shockType;
		// shockType indexes shockLimit, so it must be a valid index, one of the shockType_
		// constants.
		SimpleGame.shockLimit[shockType] = limit;
		SimpleGame.shock_displace = displace;
	}

	public static void revive(SimpleGame game) {
		Gdx.app.debug("cat-engine", "尚未编写");
	}

	public static void splash(int times, int color1, int color2) {
		// Doubled like shock: splash(3, ...) sets splashRemain to 6.
		SimpleGame.splashRemain = (times << 1);
		SimpleGame.splashColor = color1;
		SimpleGame.splashColor2 = color2;
	}

	public static void blackScreen(SimpleGame game, boolean black) {
		game.blackScreen(black);
	}

	public static void shutDownMap(SimpleGame game, boolean shut) {
		game.mm.map.shutDownMap = shut;
	}

	public static void stopAllScripts() {
		ScInterPreter.scriptList.removeAllElements();
	}

	public static void NpcPlayAction(Role npc, int action_id, int action_times) {
		npc.playActionForce(action_id, action_times);
	}

	public static void SetCameraLoc(SimpleGame game, int x, int y) {
		// Centers the view on (x, y), using sceneWidth horizontally and scrHeight vertically,
		// before adjustViewPort runs.
		game.mm.map.viewX = (x - (Global.sceneWidth >> 1));
		game.mm.map.viewY = (y - (Global.scrHeight >> 1));
		game.mm.map.adjustViewPort();
	}

	public static void SetSceneSize(SimpleGame game, int scenePerX1, int scenePerY1, int scenePerX2, int scenePerY2) {
		// Converts percentages to pixels, multiplying before dividing to keep precision: 25% of
		// 480 gives 120.
		game.x = (scenePerX1 * Global.scrWidth / 100);
		game.y = (scenePerY1 * Global.scrHeight / 100);
		game.x2 = (scenePerX2 * Global.scrWidth / 100);
		game.y2 = (scenePerY2 * Global.scrHeight / 100);
	}

	public static void showNpcEmo(SimpleGame game, int npcid, int emoid) {
		// A negative emoid or an unknown NPC id is ignored.
		if (emoid > -1) {
			Role npc = game.mm.map.roleList.getRole(npcid);
			if (npc != null) {
				npc.showEmo(emoid);
			}
		}
	}

	public static void setMapSpriteVisible(SimpleGame game, int layer, int idx, boolean visible) {
		// Layers 0, 1 and 2 select the bottom, middle and top sprite arrays; any other layer does
		// nothing.
		switch (layer) {
			case 0:
				game.mm.map.mapSprite_bottom[idx].setVisible(visible);
				break;
			case 1:
				game.mm.map.mapSprite[idx].setVisible(visible);
				break;
			case 2:
				game.mm.map.mapSprite_top[idx].setVisible(visible);
			default:
				break;
		}
	}

	public static AnimatedBlock playAnimation(SimpleGame game, String animationPath, int animationID, int x, int y, int depth, int line) {
		AnimatedBlock ab = new AnimatedBlock(animationPath, line, animationID);
		ab.setLocation(x, y);
		// depth chooses where the block is inserted among the map's sprites.
		game.mm.map.insertSprite(ab, depth);
		return ab;
	}

	public static AnimatedItem playUIAnimation(SimpleGame game, String animationPath, String storeKey, int layer, int x, int y, int animationID) {
		Playerr player = new Playerr(Sys.spriteRoot + animationPath);

		// A non-empty storeKey that matches an existing item reuses that item: it is moved,
		// restarted, and the newly loaded player is released. An empty key always creates a new
		// item.
		for (int i = 0; i < Global.uiItem.size(); i++) {
			if (storeKey.equals("")) {
				break;
			}
			AnimatedItem aitem = (AnimatedItem) Global.uiItem.elementAt(i);
			if (storeKey.equals(aitem.animId)) {
				aitem.x = x;
				aitem.y = y;
				aitem.ag.playAction(animationID, layer);
				player.clear();
				return aitem;
			}
		}

		// layer is passed as the play count.
		AnimatedItem item = new AnimatedItem(player, x, y, animationID, layer);
		item.animId = storeKey;
		Global.uiItem.addElement(item);
		return item;
	}

	public static void moveFocus(SimpleGame game, int x, int y) {
		// + binds tighter than >>, so this is x - (scrWidth + cellWidth) / 2 - viewX. With x=500,
		// scrWidth 480, cellWidth 32 and viewX 100: 500 - 256 - 100 = 144.
		Global.focusMoveX = (x - (Global.scrWidth + game.mm.map.getCellWidth() >> 1) - game.mm.map.viewX);
		Global.focusMoveY = (y - (Global.scrHeight + game.mm.map.getCellHeight() >> 1) - game.mm.map.viewY);
	}

	public static void startGame(SimpleGame game) {
		// The default start must be set up before the default map is loaded.
		game.mm.initDefaultStart();
		game.mm.loadDefaultMap();
	}
}
