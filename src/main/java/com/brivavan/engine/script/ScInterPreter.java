/*
 * Runs compiled game scripts one command at a time, driven by the game loop. LoadScript reads a
 * binary .sc file into parallel per-line arrays (command code, string arguments, int arguments),
 * plus a method table, constants and variables, and caches the result by file name. regScript adds
 * a script to the static scriptList and steps it at once through the static instance, so a
 * ScInterPreter must be constructed before any script is registered. run() gives every listed
 * script one step; runScript holds a step back while UI boxes, a movie, the camera, a blocking
 * animation or a walking role are busy, then dispatches one command and advances the line,
 * chaining further lines in quick mode. Scripts share the Global flags and constants, the value
 * stack and currOwner, and save/load persist the position of monitor scripts only.
 */
package com.brivavan.engine.script;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.screen.AnimatedItem;
import com.brivavan.engine.screen.UIItem;
import com.brivavan.engine.script.bean.Calcable;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Method;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.Saveable;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class ScInterPreter implements ScCmdList, Saveable {

	/**
	 * Game whose map manager, view coordinates, sub-systems and key handlers the commands act on.
	 */
	private SimpleGame game;
	/**
	 * Receiver for command 71; while null that command only logs.
	 */
	private ExtendScInterface extend;
	/**
	 * 栈
	 */
	private Stack stack = new Stack();
	/**
	 * Set by the constructor; the static regScript steps new scripts through it.
	 */
	private static ScInterPreter instance;
	/** *************Script Prop************* */
	/**
	 * 当前脚本所属真实角色
	 */
	public Role currOwner;
	/**
	 * 阻塞动画
	 */
	public Playerr blockingAction;
	/**
	 * 当前运行的脚本集
	 */
	public static Vector scriptList = new Vector();
	/**
	 * Cache keyed by the normalized file name. A hit returns the same Script object with its
	 * current line and variables, and the owner and quick flag passed to LoadScript are then
	 * ignored.
	 */
	private static Hashtable bufScript = new Hashtable();

	/**
	 * Set by Trailer; non-multi scripts wait while it plays, and it is cleared on the first step
	 * that finds it stopped.
	 */
	public Movie movie;
	/**
	 * Code of the command dispatched most recently, written after every dispatch.
	 */
	@SuppressWarnings("unused")
	public int lastCmd;

	public ScInterPreter(SimpleGame game) {

		this.game = game;
		// Default variables are created before instance is published, so scripts that run later
		// can read them.
		loadDefaultVars();
		instance = this;
	}

	/**
	 * Ensures every name in ScGlobalVars.vars and SysVars.vars has an entry in Global.sconst,
	 * creating it with value 0 only when ScFuncLib.getConst returns null. Existing values are
	 * kept, so calling it again resets nothing.
	 */
	public void loadDefaultVars() {
		for (int i = 0; i < ScGlobalVars.vars.length; i++) {
			Const v = ScFuncLib.getConst(ScGlobalVars.vars[i]);
			if (v == null) {
				v = new Const(ScGlobalVars.vars[i], 0);
				Global.sconst.put(ScGlobalVars.vars[i], v);
			}
		}

		for (int i = 0; i < SysVars.vars.length; i++) {
			Const v = ScFuncLib.getConst(SysVars.vars[i]);
			if (v == null) {
				v = new Const(SysVars.vars[i], 0);
				Global.sconst.put(SysVars.vars[i], v);
			}
		}
	}

	/**
	 * Empties only the run list; cached scripts in bufScript and their variables stay as they are.
	 */
	public static void clearScript() {
		scriptList.removeAllElements();
	}

	/**
	 * A script already in the list is only logged. A new one is marked alive, reset and appended,
	 * then stepped once at once, so its first command runs inside this call.
	 */
	public static void regScript(Script script) {
		if (!scriptList.contains(script)) {
			script.alive = true;
			script.resetScript();
			scriptList.addElement(script);
			Gdx.app.debug("cat-engine", "===================reg================");
			for (int i=0;i<script.cmdScript.length;i++) {
				Gdx.app.debug("cat-engine", i+" "+host[script.cmdScript[i]]);
			}
			// If this first step ends the script, it stays in the list until the next run()
			// removes it.
			instance.runScript(script);
			
			// Clears Global.noneActiveScript as soon as any listed script is alive after that
			// first step.
			for (int i = 0; i < scriptList.size(); i++) {
				if (((Script) scriptList.elementAt(i)).alive) {
					Global.noneActiveScript = false;
					return;
				}
			}
		} else
			Gdx.app.debug("cat-engine", "script have been reg-ed already");
	}

	/**
	 * Also empties localVar. Because the same object stays in bufScript, a later LoadScript of
	 * this name returns it without the constants and variables read from the file.
	 */
	public static void removeScript(Script script) {
		scriptList.removeElement(script);
		script.localVar.removeAllElements();
	}

	public static void clearBufScript() {
		bufScript.clear();
	}

	/**
	 * Reads a compiled script or returns the cached one. If an IOException occurs, it is logged
	 * and the partly filled Script is returned without being cached, so the next call reads the
	 * file again.
	 */
	public static Script LoadScript(String scriptName, Role owner,boolean isQuickScript) {
		// Appends the suffix when it is missing, e.g. "intro" becomes "intro.sc"; the suffixed
		// name is both the file read and the cache key.
		if (!scriptName.endsWith(".sc")) {
			scriptName += ".sc";
		}
		if (bufScript.containsKey(scriptName)) {
			return (Script) bufScript.get(scriptName);
		}
		Script script = null;

		try {
			script = new Script(owner);
			script.isQuickScript = isQuickScript;
			script.name = scriptName;
			Gdx.app.debug("cat-engine", scriptName);
			DataInputStream fscs = Tool.getDataInputStream(scriptName);

			// The file starts with a short line count. Each line then holds a short command code,
			// optional counts and its arguments.
			short scriptSize = fscs.readShort();

			script.scriptSize = scriptSize;
			script.cmdScript = new short[scriptSize];
			script.intScript = new int[scriptSize][];
			script.strScript = new String[scriptSize][];

			for (int i = 0; i < scriptSize; i++) {
				short cmd = fscs.readShort();
				Gdx.app.debug("cat-engine", "line="+i+" "+host[cmd]);
				script.cmdScript[i] = cmd;

				// The tables give the string and int argument counts per command, and -1 means the
				// count follows in the file as an int. For example, with strVarSum[cmd] = -1 and
				// intVarSum[cmd] = 2, one int is read for the string count and the int count stays
				// 2. Both counts are read before any argument value.
				int t1 = strVarSum[cmd];
				int t2 = intVarSum[cmd];
				Gdx.app.debug("cat-engine", " cmd var " + t1 + " " + t2);
				if (t1 == -1)
					t1 = fscs.readInt();
				script.strScript[i] = new String[t1];

				if (t2 == -1)
					t2 = fscs.readInt();
				script.intScript[i] = new int[t2];

				readCmdVars(script, i, fscs);
			}

			// Method entries: UTF name, byte parameter count, short jump line. A repeated name
			// replaces the earlier entry in script.method.
			short methodSum = fscs.readShort();
			for (int i = 0; i < methodSum; i++) {
				String methodName = fscs.readUTF();
				byte pars = fscs.readByte();
				short jumpLine = fscs.readShort();

				Method m = new Method(methodName, pars, jumpLine);
				script.method.put(methodName, m);
			}

			// Constants go into the shared Global.sconst, overwriting any entry with the same
			// name, and also into this script's localVar.
			short constSum = fscs.readShort();
			for (int i = 0; i < constSum; i++) {
				String constName = fscs.readUTF();
				int constValue = fscs.readInt();
				Const _const = new Const(constName, constValue);
				Global.sconst.put(constName, _const);
				script.localVar.addElement(_const);
			}

			// Variables go only into the script's own localVar.
			short varSum = fscs.readShort();
			for (int i = 0; i < varSum; i++) {
				Const _const = new Const(fscs.readUTF(), fscs.readInt());
				script.localVar.addElement(_const);
			}

			fscs.close();
			// The script is cached only after the whole file has been read.
			bufScript.put(scriptName, script);

		} catch (IOException e) {
			CatLog.printError(e);
		}
		return script;
	}

	/**
	 * Reads all string arguments of one line, then all of its int arguments. The array lengths set
	 * by LoadScript decide how many of each are read.
	 */
	private static void readCmdVars(Script script, int line, DataInputStream fscs) throws IOException {
		for (int j = 0; j < script.strScript[line].length; j++) {
			script.strScript[line][j] = fscs.readUTF();
			Gdx.app.debug("cat-engine", script.strScript[line][j] + " ");
		}
		for (int j = 0; j < script.intScript[line].length; j++) {
			script.intScript[line][j] = fscs.readInt();
			Gdx.app.debug("cat-engine", script.intScript[line][j] + " ");
		}
		
		Gdx.app.debug("cat-engine", "");
	}

	/**
	 * Assumes no script is active; runScript clears the flag for any live non-monitor script it
	 * reaches.
	 */
	public void run() {
		int i = 0;
		Global.noneActiveScript = true;
		for (i = 0; i < scriptList.size(); i++) {
			Script script = (Script) scriptList.elementAt(i);

			runScript(script);
			if (!scriptList.contains(script)) {
				// A script removed during its own step shifts the next one into this index, so the
				// index is stepped back to avoid skipping it.
				i--;
			}
		}
	}

	/**
	 * Executes at most one command of the script, or a chain of them in quick mode. A return
	 * before the dispatch leaves the current line unchanged, so the same line is tried again on
	 * the next step.
	 */
	private void runScript(Script script) {
		
		// A script that died on an earlier step is dropped from the list here.
		if (!script.alive) {
			removeScript(script);
			return;
		}

		
		// Monitor scripts never count as activity for Global.noneActiveScript.
		if (!script.isMonitorScript) {
			Global.noneActiveScript = false;
		}

		// Ends once the line index reaches scriptSize - 1, so the last line is never dispatched.
		// For example, a script of 10 lines stops when its index reaches 9.
		if (script.currentScriptLine >= script.scriptSize - 1) {
			script.alive = false;
			Gdx.app.debug("cat-engine", "脚本结束" );
			return;
		}
		script.alive = true;

		// The pause counts down by Sys.FRAME_PER_MM each step. The step that takes it below zero
		// clears the pause and goes on to dispatch in that same step.
		if (script.isPaused) {
			script.pauseTime -= Sys.FRAME_PER_MM;
			if (script.pauseTime < 0)
				script.isPaused = false;
			else
				return;
		}

		// Only scripts without multiMode wait for the text box, list box, story screen, movie,
		// view coordinates, blocking animation, owner path and focus pan; multiMode scripts skip
		// all of these checks.
		if (!script.multiMode) {
			if (Global.isTextBoxActive)
				return;

			if (Global.isListBoxActive)
				return;

			if (Global.isStoryScreenActive)
				return;

			if (movie != null) {
				if (movie.playing) {
					return;
				} else {
					movie = null;
				}
			}

			// Waits while any of game.x, y, x2 or y2 differs from its curr counterpart.
			if (game.x != game.currX || game.y != game.currY || game.x2 != game.currX2 || game.y2 != game.currY2) {
				return;
			}

			// Released once the animation reports isEnd, and the reference is then dropped.
			if (blockingAction != null) {
				if (!blockingAction.isEnd()) {
					return;
				}
				blockingAction = null;
			}

			// currOwner is the role most recently picked by a move, position, direction or status
			// command.
			if (currOwner != null) {
				if (currOwner.inPath()) {
					return;
				}
			}

			if (script.alive) {

				// Pans the view one pixel per unit, up to Sys.cameraMoveStep units per step, and a
				// unit is used up even when the view is clamped at a map edge. For example,
				// focusMoveX = 5 with a step of 2 takes three steps (5→3→1→0). No command runs on
				// a panning step.
				if (Global.focusMoveX != 0 || Global.focusMoveY != 0) {
					PMap map = game.mm.map;

					for (int c = 0; c < Sys.cameraMoveStep; c++) {
						if (Global.focusMoveX > 0) {
							Global.focusMoveX--;
							if (map.viewX < map.mapRealWidth - Global.scrWidth) {
								map.viewX++;
							}
						} else if (Global.focusMoveX < 0) {
							Global.focusMoveX++;
							if (map.viewX > 0) {
								map.viewX--;
							}
						}

						if (Global.focusMoveY > 0) {
							Global.focusMoveY--;
							if (map.viewY < map.mapRealHeight - Global.scrHeight) {
								map.viewY++;
							}
						} else if (Global.focusMoveY < 0) {
							Global.focusMoveY++;
							if (map.viewY > 0) {
								map.viewY--;
							}
						}
					}
					map.needResetOffset = false;
					return;
				}
			}
		}
		
		short cmd = script.cmdScript[script.currentScriptLine];

		Gdx.app.debug("cat-engine", "run. cmd " + script.currentScriptLine + " " + host[cmd] + " "
				+ script.toString());

		// Unknown codes fall to default and only advance the line.
		switch (cmd) {
		case 0:
			DefConst(script);
			break;

		case 1:
			JME(script);

			break;
		case 2:
			JMB(script);
			break;

		case 3:
			JMS(script);
			break;

		case 73:
			JMNE(script);
			break;
		case 77:
			JMNB(script);
			break;

		case 76:
			JMNS(script);
			break;

		case 4:
			Calc(script);
			break;

		case 64:
			GetAttr(script);
			break;

		case 5:
			SetNpcPos(script);
			break;

		case 6:
			MoveChr(script);
			break;

		case 7:
			SetNpcDir(script);
			break;

		case 8:
			SetCharLoc(script);
			break;

		case 9:
			ShowBoxMsg(script);
			break;

		case 10:
			Global.isTextBoxActive = false;
			break;

		case 11:
			ShowStory(script);
			break;

		case 12:
			Global.isStoryScreenActive = false;
			break;

		case 13:
			Pause(script);
			break;

		case 14:
			Goto(script);
			break;

		case 15:
			ShowList(script);
			break;

		case 16:
			Global.isListBoxActive = false;
			break;

		case 17:
			ShowChoice(script);
			break;

		case 18:
			Global.isChoiceActive = false;
			break;

		case 19:
			Scan(script);
			break;

		case 20:
			PutMission(script);
			break;

		case 21:
			FinishMission(script);
			break;

		case 22:
			SetGameState(script);
			break;

		case 23:
			LoadEnemy(script);
			break;

		case 24:
			LoadEvent(currOwner, script);
			break;

		case 26: {
			MoveFocus(script);
			break;
		}

		case 27: {
			// Loading a map ends and removes this script at once, so none of its later lines run.
			LoadMap(script);
			script.alive = false;
			removeScript(script);
			break;
		}

		case 28: {
			SetNpcStatus(script);
			break;
		}

		case 30: {
			Random(script);
			break;
		}

		case 31: {
			AddTeam(script);
			break;
		}

		case 32: {
			RemoveTeam(script);
			break;
		}

		case 33: {
			// Saves into slot -1.
			ScFuncLib.saveGame(game, -1);
			break;
		}

		case 34: {
			int sID = script.getIntValue(0);
			ScFuncLib.loadGame(game, sID);
			break;
		}

		case 35: {
			ShowInfo(script);
			break;
		}

		case 36: {
			game.nextNotify();
			Gdx.app.debug("cat-engine", "不建议使用");
			break;
		}

		case 37: {
			EnterShop(script);
			break;
		}

		case 38: {
			PlayAnim(script);
			break;
		}

		case 39: {
			SetMapSpriteVisible(script);
			break;
		}

		case 40: {
			PlaySound(script);
			break;
		}

		case 41: {
			StopSound(script);
			break;
		}

		case 42: {
			int id = script.getIntValue(0);
			// Any nonzero second argument means visible; an id with no matching role is ignored.
			boolean visible = script.getIntValue(1) == 0 ? false : true;
			Role role = game.mm.map.roleList.getRole(id);
			if (role != null) {
				role.setVisible(visible);
			}
			break;
		}

		case 43: {
			Global.focusNpc = script.getIntValue(0);
			// Sets the focused NPC and asks the map to reset its offset.
			game.mm.map.needResetOffset = true;
			break;
		}

		case 44: {
			SetNpcEmo(script);
			break;
		}

		case 45: {
			// Simulates a key: press, one logic update, then release, all within this step.
			int keyCode = script.getIntValue(0);
			game.keyPressed(keyCode);
			Gdx.app.debug("cat-engine", "press " + keyCode);
			game.checkLogic();
			game.keyReleased(keyCode);

			break;
		}

		case 46: {
			WalkNPC(script);
			break;
		}

		case 47: {
			DropMission(script);
			break;
		}

		case 48: {
			SwitchHero(script);
			break;
		}
		case 49: {
			// One flag sets both quick and multi mode. When nonzero, the script runs its lines
			// back to back and ignores the UI and animation waits.
			int b = script.getIntValue(0);
			boolean bb = ((b == 0) ? false : true);
			
			script.isQuickScript = bb;
			script.multiMode = bb;
			break;
		}
		case 50: {
			SetWeather(script);
			break;
		}

		case 51: {
			Trailer(script);
			break;
		}

		case 52: {
			// Returns before the line advance and the quick-mode chaining; the script is removed
			// on its next step.
			script.alive = false;
			return;
		}

		case 53: {
			setNpcAI(script);
			break;
		}

		case 54: {
			ScFuncLib.gameFinish(game);
			break;
		}

		case 55: {
			ScFuncLib.revive(game);
			break;
		}

		case 56: {
			ScFuncLib.gameOver(game);
			break;
		}

		case 57: {
			AddBullet(script);
			break;
		}

		case 58: {
			int opt = script.getIntValue(0);
			boolean b = (opt == 0) ? false : true;
			ScFuncLib.blackScreen(game, b);
			break;
		}

		case 59: {
			PlayUIAnim(script);
			break;
		}

		case 60: {
			DefInt(script);
			break;
		}

		case 61: {
			// A numeric string is pushed as its value, e.g. "12" pushes 12. Any other string is
			// looked up as a variable and its current value is pushed.
			String k = script.getStrValue(0);
			int v = 0;
			try {
				v = Integer.parseInt(k);
			} catch (Exception e) {
				Const constK = ScFuncLib.getVar(script, k);
				v = constK.getValue();
			}
			stack.push(new Integer(v));
			break;
		}

		case 62: {
			// Needs a value pushed earlier. The popped value becomes a new variable added to both
			// tempVar and localVar.
			String k = script.getStrValue(0);
			int v = ((Integer) stack.pop()).intValue();
			Const var = new Const(k, v);
			script.tempVar.addElement(var);
			script.localVar.addElement(var);
			break;
		}

		case 63: {
			// An empty stack at a return ends the script. Otherwise the popped line is reached
			// through GotoLine: a popped 20 sets the index to 19, and the increment below makes it
			// 20.
			if (stack.isEmpty()) {
				script.alive = false;
				Gdx.app.debug("cat-engine", "script end!");
				break;
			}
			script.outMethod();
			GotoLine(script, ((Integer) stack.pop()).intValue());
			break;
		}

		case 65: {
			GetHeroAttr(script);
			break;
		}

		case 66: {
			script.inMethod();
			break;
		}

		case 75: {
			SetCameraLoc(script);
			break;
		}

		case 67: {
			String k = script.getStrValue(0);
			// Removes only the global entry; copies kept in a script's localVar stay.
			Global.sconst.remove(k);
			break;
		}

		case 68: {
			int shockR = script.getIntValue(0);
			int angle = script.getIntValue(1);
			ScFuncLib.shock(shockR, angle);
			break;
		}

		case 69: {
			int alpha = script.getIntValue(0);
			// Colors are hex strings, e.g. "FF0000" parses to 16711680.
			int fromColor = Integer.parseInt(script.getStrValue(0), 16);
			int toColor = Integer.parseInt(script.getStrValue(1), 16);
			ScFuncLib.splash(alpha, fromColor, toColor);
			break;
		}

		case 70: {
			boolean b = script.getBoolValue(0);
			ScFuncLib.shutDownMap(game, b);
			break;
		}

		case 71: {
			ExtendCmd(script);
			break;
		}

		case 72: {
			SetSceneSize(script);
			break;
		}
		case 74: {
			StopUIAnim(script);
			break;
		}
		case 78: {
			LoadMonitorScript(script);
			break;
		}
		case 79: {
			LockHero(script);
			break;
		}
		case 80: {
			NpcPlayAction(script);
			break;
		}
		default:
			break;
		}
		lastCmd = cmd;
		// Advances after every dispatched command. This is why jumps store the target minus one
		// and why a waiting Scan steps the line back.
		script.currentScriptLine++;
		// Quick mode chains the next line recursively within the same call. The chain stops at a
		// Pause, at a Scan still waiting for a key, or when a wait check or the end check returns
		// early.
		if (script.isQuickScript) {
			// a pause command ends the quick run
			if (cmd != 13 && !(cmd == 19 && Global.scaning)) {
				runScript(script);
			}
		}
	}

	private void LockHero(Script script) {
		int lock = script.getIntValue(0);
		boolean b = (lock == 0) ? false : true;
		// Any nonzero argument locks the walking hero.
		Global.walkHero.locked = b;
	}

	private void NpcPlayAction(Script script) {
		int charID = script.getIntValue(0);
		int action = script.getIntValue(1);
		int runTimes = script.getIntValue(2);

		// An id with no matching role is ignored.
		Role role = game.mm.map.roleList.getRole(charID);
		if (role != null) {
			ScFuncLib.NpcPlayAction(role, action, runTimes);
		}
	}

	private void LoadMonitorScript(Script script) {
		String fileName = script.getStrValue(0);
		ScFuncLib.loadMonitorScript(fileName);
	}

	private void SetCameraLoc(Script script) {
		int x = script.getIntValue(0);
		int y = script.getIntValue(1);
		ScFuncLib.SetCameraLoc(game, x, y);
	}

	/**
	 * Removes every UI item whose animId matches. The index steps back after each removal so the
	 * element shifted into that slot is still checked.
	 */
	private void StopUIAnim(Script script) {
		String uiKey = script.getStrValue(0);
		for (int i = 0; i < Global.uiItem.size(); i++) {
			UIItem item = (UIItem) Global.uiItem.elementAt(i);
			if (uiKey.equals(item.animId)) {
				item.clear();
				Global.uiItem.removeElementAt(i);
				i--;
			}
		}
	}

	private void SetSceneSize(Script script) {
		int sizeX1 = script.getIntValue(0);
		int sizeY1 = script.getIntValue(1);
		int sizeX2 = script.getIntValue(2);
		int sizeY2 = script.getIntValue(3);

		ScFuncLib.SetSceneSize(game, sizeX1, sizeY1, sizeX2, sizeY2);
	}

	private void GetHeroAttr(Script script) {
		int a1 = script.getIntValue(0);
		String ptName = script.getStrValue(0);
	}

	/**
	 * Uses eleven int arguments and one string; ints 9 and 10 are flags where nonzero means true,
	 * and the string is a sprite path under Sys.spriteRoot.
	 */
	private void AddBullet(Script script) {
		int owner = script.getIntValue(0);
		int imgId = script.getIntValue(1);
		int type = script.getIntValue(2);
		int skill = script.getIntValue(3);
		int time = script.getIntValue(4);
		int velocity = script.getIntValue(5);
		int wArg1 = script.getIntValue(6);
		int wArg2 = script.getIntValue(7);
		int wArg3 = script.getIntValue(8);
		boolean isHurtSelf = (script.getIntValue(9) == 0) ? false : true;
		boolean delayStart = (script.getIntValue(10) == 0 ) ? false : true;
		
		String spr = script.getStrValue(0);
		ScFuncLib.addBullet(game.mm, owner, imgId, type, skill, time, velocity, wArg1, wArg2, wArg3,
				isHurtSelf,delayStart, new Playerr(Sys.spriteRoot + spr), 0);
	}

	private void setNpcAI(Script script) {
		int roleId = script.getIntValue(0);
		int AIId = script.getIntValue(1);

		Role r = game.mm.map.roleList.getRole(roleId);
		r.setMoveStyle(AIId);
	}

	private void Trailer(Script script) {
		String trailerName = script.getStrValue(0);
		// Keeping the movie makes non-multi scripts wait until it stops playing.
		movie = ScFuncLib.playMovie(game, trailerName);
	}

	private void SetWeather(Script script) {
		int wType = script.getIntValue(0);
		int wWindForce = script.getIntValue(1);
		int wDensity = script.getIntValue(2);

		ScFuncLib.setWeather(game.mm, wType, wWindForce, wDensity);
	}

	private void SwitchHero(Script script) {
		int newHeroId = script.getIntValue(0);
		ScFuncLib.setMainHero(game.mm, newHeroId, game.mm.entity);
	}

	private void SetNpcEmo(Script script) {
		int wId = script.getIntValue(0);
		int wEmotionId = script.getIntValue(1);

		ScFuncLib.showNpcEmo(game, wId, wEmotionId);
	}

	private void PlaySound(Script script) {
		Gdx.app.debug("cat-engine", "ScInterPreter.PlaySound()");
		String sName = script.getStrValue(0);
		int wTypes = script.getIntValue(0);

		// Nothing is played while Global.enableSound is off.
		if (Global.enableSound) {
			ScFuncLib.playSound(game, sName, wTypes);
		}
	}

	private void StopSound(Script script) {
		ScFuncLib.stopSound(game);
   }

	private void SetMapSpriteVisible(Script script) {
		int wId = script.getIntValue(0);
		int wType = script.getIntValue(1);
		// A nonzero third argument means visible.
		boolean visible = ((script.getIntValue(2) == 0) ? false : true);

		ScFuncLib.setMapSpriteVisible(game, wId, wType, visible);
	}

	private void PlayAnim(Script script) {
		String animId = script.getStrValue(0);
		int x1 = script.getIntValue(0);
		int y1 = script.getIntValue(1);
		int x2 = script.getIntValue(2);
		int y2 = script.getIntValue(3);
		int loopTimes = script.getIntValue(4);
		boolean block = (script.getIntValue(5) == 0 ? false : true);

		AnimatedBlock animationBlock = ScFuncLib.playAnimation(game, animId, x1, y1, x2, y2, loopTimes);

		// A blocking animation holds back every non-multi script until its player reports isEnd.
		if (block) {
			blockingAction = animationBlock.ag;
		}
	}

	private void PlayUIAnim(Script script) {
		String animId = script.getStrValue(0);
		String str = script.getStrValue(1);
		int x1 = script.getIntValue(0);
		int y1 = script.getIntValue(1);
		int frmStart = script.getIntValue(2);
		int frmEnd = script.getIntValue(3);
		boolean block = (script.getIntValue(4) == 0 ? false : true);

		AnimatedItem item = ScFuncLib.playUIAnimation(game, animId, str, x1, y1, frmStart, frmEnd);

		// Same blocking rule as PlayAnim, using the UI item's player.
		if (block) {
			blockingAction = item.ag;
		}
	}

	private void EnterShop(Script script) {
		int shopID = script.getIntValue(0);
		// The first int is the shop id and the remaining ints are copied in order. For example,
		// ints {3, 10, 20} open shop 3 with {10, 20}.
		int[] itemRange = new int[script.intScript[script.currentScriptLine].length - 1];
		for (int i = 0; i < itemRange.length; i++) {
			itemRange[i] = script.getIntValue(i + 1);
		}
		ScFuncLib.enterShop(game, shopID, itemRange);
	}

	private void ShowInfo(Script script) {
		String info = script.getStrValue(0);
		boolean isPlayerInfo = (script.getIntValue(0) == 0) ? false : true;
		ScFuncLib.showInfo(info, isPlayerInfo);
	}

	private void AddTeam(Script script) {
		int id = script.getIntValue(0);
		ScFuncLib.addTeam(game, id);
	}

	private void RemoveTeam(Script script) {
		int id = script.getIntValue(0);
		ScFuncLib.removeTeam(game, id);
	}

	private void Random(Script script) {
		String Cname = script.getStrValue(0);
		int _ranMin = script.getIntValue(0);
		int _ranMax = script.getIntValue(1);
		Const k = null;
		k = ScFuncLib.getVar(script, Cname);
		// A missing variable is created in Global.sconst before the random value from
		// Tool.getRandomIn(min, max) is stored in it.
		if (k == null) {
			k = new Const(Cname, 0);
			Global.sconst.put(Cname, k);
		}
		k.setValue(Tool.getRandomIn(_ranMin, _ranMax));
		Gdx.app.debug("cat-engine", "random " + k.getValue());
	}

	private void Calc(Script script) {
		// The line's first string names the target, and the remaining strings are a postfix
		// expression.
		doEval(script, script.strScript[script.currentScriptLine]);
	}

	/**
	 * Evaluates the postfix tokens on a stack of strings, pushing results back as decimal strings.
	 * For example, tokens x 10 4 - 2 * pop 4 then 10, push "6", and then 6*2 gives 12, which is
	 * stored into x.
	 */
	private static void doEval(Script script, String[] token) {
		Stack stack = new Stack();// 构建数栈
		Calcable c = ScFuncLib.getCalcable(script, token[0]);

		for (int i = 1; i < token.length; i++) {
			String s = token[i];

			if (isOperator(s)) {
				// The first pop is the right operand, so the arguments to doOperate are passed in
				// swapped order.
				int iValue1 = parseInt(script, (String) stack.pop());
				int iValue2 = parseInt(script, (String) stack.pop());
				int result = doOperate(iValue2, iValue1, s);
				stack.push(new Integer(result).toString());
			} else {
				stack.push(s);
			}
		}
		c.setValue(parseInt(script, (String) stack.pop()));// 弹栈，得到值
	}

	/**
	 * Only a leading digit, optionally after a minus sign, marks a numeric literal. Any other text is looked up first as a
	 * variable, then as an item. If neither exists, it yields 0.
	 */
	private static int parseInt(Script script, String str) {
		// The second test accepts negative intermediate results such as "-6" that doEval has
		// pushed back as strings.
		if (Character.isDigit(str.charAt(0))
				|| (str.length() > 1 && str.charAt(0) == '-' && Character.isDigit(str.charAt(1)))) {
			return Integer.parseInt(str);
		}
		Const k = null;
		k = ScFuncLib.getVar(script, str);
		if (k != null) {
			return k.getValue();
		}
		Item i = ScFuncLib.getItem(str);
		if (i != null) {
			return i.getValue();
		}
		// 获取不到值了
		Gdx.app.debug("cat-engine", "get null" + " of calc var");
		return 0;
	}

	/**
	 * Any operator other than +, - or * is treated as division. Integer division truncates toward
	 * zero (7/2 = 3, -7/2 = -3), and a zero divisor throws ArithmeticException.
	 */
	private static int doOperate(int iValue1, int iValue2, String operator) {// 做操作
		if (operator.equals("+"))
			return iValue1 + iValue2;
		if (operator.equals("-"))
			return iValue1 - iValue2;
		if (operator.equals("*"))
			return iValue1 * iValue2;
		return iValue1 / iValue2;
	}

	private static boolean isOperator(String operator) {
		// Only a bare sign counts as an operator, so "-5" stays an operand.
		return operator.equals("+") || operator.equals("-") || operator.equals("*") || operator.equals("/");
	}

	/**
	 * Updates the variable that getVar finds, otherwise creates it in the global Global.sconst.
	 */
	private void DefConst(Script script) {
		String Kname = script.getStrValue(0);
		int Kvalue = script.getIntValue(0);
		Const k = ScFuncLib.getVar(script, Kname);
		if (k == null) {
			k = new Const(Kname, Kvalue);
			Global.sconst.put(Kname, k);
		} else
			k.setValue(Kvalue);

		Gdx.app.debug("cat-engine", "def " + Kname + " " + Kvalue);
	}

	/**
	 * Defines or updates a variable in the script's tempVar only; unlike command 62, it is not
	 * added to localVar.
	 */
	private void DefInt(Script script) {
		String Iname = script.getStrValue(0);
		int Ivalue = script.getIntValue(0);

		Const k = script.getTempVar(Iname);
		if (k == null) {
			k = new Const(Iname, Ivalue);
			script.tempVar.addElement(k);
		} else
			k.setValue(Ivalue);

		Gdx.app.debug("cat-engine", "def local " + Iname + " " + Ivalue);
	}

	private void FinishMission(Script script) {
		int wMissionID = script.getIntValue(0);
		// Only a mission found by id is finished; otherwise a script logic error is logged.
		Mission msn = ScFuncLib.getMission(wMissionID);
		if (msn != null) {
			msn.finishMission();
		} else {
			Gdx.app.debug("cat-engine", "脚本逻辑错误：未领取此任务！");
		}
	}

	private void DropMission(Script script) {
		int wMissionID = script.getIntValue(0);
		Mission msn = ScFuncLib.getMission(wMissionID);
		if (msn != null) {
			msn.dropMission();
		} else {
			Gdx.app.debug("cat-engine", "脚本逻辑错误：未领取此任务！");
		}
	}

	/**
	 * Jumps to an absolute line number.
	 */
	private void Goto(Script script) {
		int lineID = script.getIntValue(0);
		GotoLine(script, lineID);
	}

	/**
	 * Stores one less than the target because runScript increments after the dispatch; Goto 5 sets
	 * 4, and the line that runs next is 5.
	 */
	private void GotoLine(Script script, int id) {
		script.currentScriptLine = id - 1;
	}

	/**
	 * Looks the name up as a variable, then an item, then a mission's state, and the first match
	 * decides. It jumps when that value is <= the argument and otherwise falls through. A name
	 * matching none of the three always jumps. The other five jump commands follow the same
	 * pattern.
	 */
	private void JMB(Script script) {
		String Jname = script.getStrValue(0);
		int Jvalue = script.getIntValue(0);
		int Joffest = script.getIntValue(1);
		Const k = ScFuncLib.getVar(script, Jname);
		if (k != null) {
			if (k.getValue() <= Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		}

		Item item = ScFuncLib.getItem(Jname);
		if (item != null) {
			if (item.getValue() <= Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		}

		Mission msn = ScFuncLib.getMission(Jname);
		if (msn != null) {
			if (msn.state <= Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		} else
			GotoLine(script, Joffest);
	}

	/**
	 * Jumps when the looked-up value differs from the argument, so only equality falls through.
	 */
	private void JME(Script script) {
		String Jname = script.getStrValue(0);
		int Jvalue = script.getIntValue(0);
		int Joffest = script.getIntValue(1);
		Const k = ScFuncLib.getVar(script, Jname);
		if (k != null) {
			if (k.getValue() != Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		}

		Item item = ScFuncLib.getItem(Jname);
		if (item != null) {
			if (item.getValue() != Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		}

		Mission msn = ScFuncLib.getMission(Jname);
		if (msn != null) {
			if (msn.state != Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		} else
			GotoLine(script, Joffest);
	}

	/**
	 * Jumps when the value is >= the argument.
	 */
	private void JMS(Script script) {
		String Jname = script.getStrValue(0);
		int Jvalue = script.getIntValue(0);
		int Joffest = script.getIntValue(1);

		Gdx.app.debug("cat-engine", "jms " + Jname + " " + Jvalue + " " + Joffest);

		Const k = ScFuncLib.getVar(script, Jname);
		if (k != null) {
			Gdx.app.debug("cat-engine", k.name + "=" + k.getValue() + "?" + Jvalue);
			if (k.getValue() >= Jvalue) {
				GotoLine(script, Joffest);
				Gdx.app.debug("cat-engine", "jump to line " + script.currentScriptLine);
			}
			return;
		}

		Item item = ScFuncLib.getItem(Jname);
		if (item != null) {
			if (item.getValue() >= Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		}

		Mission msn = ScFuncLib.getMission(Jname);
		if (msn != null) {
			if (msn.state >= Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		} else
			GotoLine(script, Joffest);
	}

	/**
	 * Jumps when the value equals the argument.
	 */
	private void JMNE(Script script) {
		String Jname = script.getStrValue(0);
		int Jvalue = script.getIntValue(0);
		int Joffest = script.getIntValue(1);

		Gdx.app.debug("cat-engine", "jms " + Jname + " " + Jvalue + " " + Joffest);

		Const k = ScFuncLib.getVar(script, Jname);
		if (k != null) {
			Gdx.app.debug("cat-engine", k.name + "=" + k.getValue() + "?" + Jvalue);
			if (k.getValue() == Jvalue) {
				GotoLine(script, Joffest);
				Gdx.app.debug("cat-engine", "jump to line " + script.currentScriptLine);
			}
			return;
		}

		Item item = ScFuncLib.getItem(Jname);
		if (item != null) {
			if (item.getValue() == Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		}

		Mission msn = ScFuncLib.getMission(Jname);
		if (msn != null) {
			if (msn.state == Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		} else
			GotoLine(script, Joffest);
	}

	/**
	 * Jumps when the value is > the argument.
	 */
	private void JMNB(Script script) {
		String Jname = script.getStrValue(0);
		int Jvalue = script.getIntValue(0);
		int Joffest = script.getIntValue(1);

		Gdx.app.debug("cat-engine", "jms " + Jname + " " + Jvalue + " " + Joffest);

		Const k = ScFuncLib.getVar(script, Jname);
		if (k != null) {
			Gdx.app.debug("cat-engine", k.name + "=" + k.getValue() + "?" + Jvalue);
			if (k.getValue() > Jvalue) {
				GotoLine(script, Joffest);
				Gdx.app.debug("cat-engine", "jump to line " + script.currentScriptLine);
			}
			return;
		}

		Item item = ScFuncLib.getItem(Jname);
		if (item != null) {
			if (item.getValue() > Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		}

		Mission msn = ScFuncLib.getMission(Jname);
		if (msn != null) {
			if (msn.state > Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		} else
			GotoLine(script, Joffest);
	}

	/**
	 * Jumps when the value is < the argument.
	 */
	private void JMNS(Script script) {
		String Jname = script.getStrValue(0);
		int Jvalue = script.getIntValue(0);
		int Joffest = script.getIntValue(1);

		Gdx.app.debug("cat-engine", "jms " + Jname + " " + Jvalue + " " + Joffest);

		Const k = ScFuncLib.getVar(script, Jname);
		if (k != null) {
			Gdx.app.debug("cat-engine", k.name + "=" + k.getValue() + "?" + Jvalue);
			if (k.getValue() < Jvalue) {
				GotoLine(script, Joffest);
				Gdx.app.debug("cat-engine", "jump to line " + script.currentScriptLine);
			}
			return;
		}

		Item item = ScFuncLib.getItem(Jname);
		if (item != null) {
			if (item.getValue() < Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		}

		Mission msn = ScFuncLib.getMission(Jname);
		if (msn != null) {
			if (msn.state < Jvalue) {
				GotoLine(script, Joffest);
			}
			return;
		} else
			GotoLine(script, Joffest);
	}

	private void LoadEnemy(Script script) {
		int id = script.getIntValue(0);
		int numEnemy = script.getIntValue(1);
		int assisNum = script.getIntValue(2);

		ScFuncLib.loadEnemy(game.mm, id, numEnemy, assisNum, 0);
	}

	/**
	 * Coordinates of -1 pick a random cell. Each coordinate is Tool.getRandom() modulo half the
	 * map's tile count in that direction, and the pick repeats until it lands on a cell whose pass
	 * value is 0, so that region must contain such a cell.
	 */
	private void LoadEvent(Role owner, Script script) {
		int cross = script.getIntValue(0);
		int posX = script.getIntValue(1);
		int posY = script.getIntValue(2);
		int moveRate = script.getIntValue(3);
		int speed = script.getIntValue(4);

		// re random position
		if (posX == -1 || posY == -1) {
			posX = Tool.getRandom() % (game.mm.map.tileXSum >> 1);
			posY = Tool.getRandom() % (game.mm.map.tileYSum >> 1);
			while (game.mm.map.pass[posY][posX] != 0) {
				posX = Tool.getRandom() % (game.mm.map.tileXSum >> 1);
				posY = Tool.getRandom() % (game.mm.map.tileYSum >> 1);
			}
			Gdx.app.debug("cat-engine", "x=" + posX + " y=" + posY);
		}

		// The event script path is prefixed with Sys.scriptRoot; int 5 and int 7 are
		// nonzero-means-true flags.
		String jafName = Sys.scriptRoot + script.getStrValue(0);
		boolean belongToEvent = (script.getIntValue(5) == 0) ? false : true;
		int condition2 = script.getIntValue(6);
		boolean eventFlag = (script.getIntValue(7) == 0) ? false : true;
		ScFuncLib.loadEvent(game.mm.map, posX, posY, moveRate, speed, cross, belongToEvent, jafName,
				condition2, eventFlag);
		Gdx.app.debug("cat-engine", jafName);
	}

	private void LoadMap(Script script) {
		String mapName = script.getStrValue(0);
		int x = script.getIntValue(0);
		int y = script.getIntValue(1);
		ScFuncLib.loadMap(game, mapName, x, y);
	}

	private void MoveChr(Script script) {
		int id = script.getIntValue(0);
		// Makes this role currOwner, so non-multi scripts wait while it is in its path.
		currOwner = game.mm.map.roleList.getRole(id);
		currOwner.moveX = script.getIntValue(1);
		currOwner.moveY = script.getIntValue(2);
	}

	/**
	 * Non-multi scripts then pan the view and wait in runScript while Global.focusMoveX or
	 * focusMoveY is nonzero.
	 */
	private void MoveFocus(Script script) {
		// MoveFocus;水平移动点数;垂直移动点数

		int mx = script.getIntValue(0);
		int my = script.getIntValue(1);
		ScFuncLib.moveFocus(game, mx, my);

		Gdx.app.debug("cat-engine", "Global.focusMoveX=" + Global.focusMoveX);
		Gdx.app.debug("cat-engine", "Global.focusMoveY=" + Global.focusMoveY);
	}

	/**
	 * Only arms the pause; runScript counts it down on later steps.
	 */
	private void Pause(Script script) {
		int pauseTime = script.getIntValue(0);
		script.isPaused = true;
		script.pauseTime = pauseTime;
	}

	private void PutMission(Script script) {
		int wMissionID = script.getIntValue(0); // 任务編號
		Mission msn = ScFuncLib.getMission(wMissionID);
		// Only a mission in state 0 is handed out; any other state is logged as a script logic
		// error.
		if (msn.state == 0)
			msn.putMission();
		else {
			Gdx.app.debug("cat-engine", "脚本逻辑错误：已经领取任务！");
		}
	}

	/**
	 * Waits for a key. With no int arguments any nonzero Global.scanKey is accepted; otherwise it
	 * must equal one of the listed codes. An accepted key is stored in the global variable named
	 * ScGlobalVars.vars[0], and both scanning and scanKey are cleared. Until then the line is
	 * stepped back, so the same Scan runs again on the next step.
	 */
	private void Scan(Script script) {
		int keyNum = script.intScript[script.currentScriptLine].length;
		Global.scaning = true;

		if (keyNum == 0) {
			if (Global.scanKey != 0) {
				int currKey = Global.scanKey;
				Const k = ScFuncLib.getVar(script, ScGlobalVars.vars[0]);
				if (k == null) {
					k = new Const(ScGlobalVars.vars[0], currKey);
				} else
					k.setValue(currKey);
				Global.sconst.put(ScGlobalVars.vars[0], k);
				Global.scaning = false;
				Global.scanKey = 0;
			} else {
				script.currentScriptLine--;
			}
		} else {
			int[] keySeq = new int[keyNum];
			for (int i = 0; i < keySeq.length; i++) {
				int keyCode = script.getIntValue(i);
				keySeq[i] = keyCode;
			}
			boolean checkKey = false;
			for (int i = 0; i < keySeq.length; i++) {
				if (Global.scanKey == keySeq[i]) {
					checkKey = true;
				}
			}
			if (!checkKey) {
				script.currentScriptLine--;
			} else {
				int currKey = Global.scanKey;
				Const k = ScFuncLib.getVar(script, ScGlobalVars.vars[0]);
				if (k == null) {
					k = new Const(ScGlobalVars.vars[0], currKey);
				} else
					k.setValue(currKey);
				Global.sconst.put(ScGlobalVars.vars[0], k);
				Global.scaning = false;
				Global.scanKey = 0;
			}
		}
		Gdx.app.debug("cat-engine", "scan key=" + Global.scanKey);
	}

	private void SetNpcDir(Script script) {
		int owner = script.getIntValue(0);
		// Makes the role currOwner even when the role is null, and returns early without turning
		// it.
		currOwner = game.mm.map.roleList.getRole(owner);
		if (currOwner == null) {
			return;
		}
		int dir = script.getIntValue(1);
		currOwner.setDirForce(dir);
	}

	private void SetNpcStatus(Script script) {
		int id = script.getIntValue(0);
		// Sets the role's status directly; a null lookup just returns.
		currOwner = game.mm.map.roleList.getRole(id);
		if (currOwner == null) {
			return;
		}
		int status = script.getIntValue(1);
		currOwner.status = status;
	}

	private void SetNpcPos(Script script) {
		int id = script.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(id);
		if (currOwner == null) {
			return;
		}
		float lastY = currOwner.y;
		Gdx.app.debug("cat-engine", "setpos owner=" + currOwner.id);
		// Arguments are offset by half a cell to get the cell centre; with a cell width of 32, an
		// argument of 64 puts x at 80.
		currOwner.x = script.getIntValue(1) + (game.mm.map.getCellWidth() >> 1);
		currOwner.y = script.getIntValue(2) + (game.mm.map.getCellHeight() >> 1);
		// sortSpr is told whether the role moved down, i.e. whether the old y was smaller.
		game.mm.map.sortSpr(currOwner, lastY < currOwner.y ? true : false);
		game.mm.map.needResetOffset = true;

		Gdx.app.debug("cat-engine", "setpos loc=" + currOwner.x + " " + currOwner.y);
	}

	private void SetGameState(Script script) {
		int wSystemID = script.getIntValue(0);
		// The argument is an index into game.subSys.
		game.setCurrSys((SubSys) game.subSys.elementAt(wSystemID), -1, true, true, true);
		Gdx.app.debug("cat-engine", "不建议使用!");
	}

	private void ShowBoxMsg(Script script) {
		String content = script.getStrValue(0);
		int portraitId = script.getIntValue(0);
		int bgId = script.getIntValue(1);
		// The shown text is "D", the name of Global.npcList[portraitId], a full-width colon and
		// the content, so the portrait id must be a valid index.
		ScFuncLib.showMsgBox(script, portraitId, bgId, "D" + Global.npcList[portraitId].name + "：" + content);
	}

	private void ShowChoice(Script script) {
		String line1 = script.getStrValue(0);
		String line2 = script.getStrValue(1);
		String line3 = script.getStrValue(2);
		ScFuncLib.showChoice(script, line1, line2, line3);
	}

	private void ShowList(Script script) {
		String title = script.getStrValue(0);
		// The first string is the title and the remaining strings are the options in order.
		String[] strList = new String[script.strScript[script.currentScriptLine].length - 1];
		for (int i = 0; i < strList.length; i++) {
			strList[i] = script.getStrValue(i + 1);
		}
		ScFuncLib.showListChoice(script, title, strList);
	}

	private void ShowStory(Script script) {
		ScFuncLib.showStory(game, script);
	}

	/**
	 * Converts the target cell centre into an offset from the role's current position. For
	 * example, a role at x 50, with argument 64 and cell width 32 (target 80), gets moveX 30.
	 */
	private void SetCharLoc(Script script) {

		int charID = script.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(charID);
		if (currOwner == null) {
			return;
		}
		int posX = script.getIntValue(1) + (game.mm.map.getCellWidth() >> 1);
		int posY = script.getIntValue(2) + (game.mm.map.getCellHeight() >> 1);
		float moveX = posX - currOwner.x;
		float moveY = posY - currOwner.y;
		currOwner.moveX = moveX;
		currOwner.moveY = moveY;
		Gdx.app.debug("cat-engine", "move x=" + moveX + " y=" + moveY);
	}

	private void WalkNPC(Script script) {
		int charID = script.getIntValue(0);
		currOwner = game.mm.map.roleList.getRole(charID);
		if (currOwner == null) {
			return;
		}
		int posX = script.getIntValue(1) + (game.mm.map.getCellWidth() >> 1);
		int posY = script.getIntValue(2) + (game.mm.map.getCellHeight() >> 1);
		// Walks the role toward the centre of the given cell; an unknown id is ignored.
		ScFuncLib.walkNpc(currOwner, posX, posY);
	}

	public void setExtendScInterface(ExtendScInterface ex) {
		this.extend = ex;
	}

	private void ExtendCmd(Script script) {
		if (extend == null) {
			Gdx.app.debug("cat-engine", "无扩展接口！");
		} else {
			extend.execute(script);
		}
	}

	@Override
	public void load(DataInputStream dataInputStream) throws IOException {
		// Reads a count byte, then for each entry a name, a short role id and a short line. Each
		// script is fetched through LoadScript (a cached object if present) and has its line
		// restored, but none is added to scriptList here.
		byte size = dataInputStream.readByte();
		for (int i = 0; i < size; i++) {
			// same field order as written by save()
			String scriptName = dataInputStream.readUTF();
			int roleId = dataInputStream.readShort();
			Role role = game.mm.map.roleList.getRole(roleId);

			Script script = LoadScript(scriptName, role, false);
			short currentLine = dataInputStream.readShort();
			script.currentScriptLine = currentLine;

		}
	}

	@Override
	public void save(DataBase dataBase) {
		// Saves only monitor scripts. They are counted first because the count byte must come
		// before the entries, and each one needs a non-null owner for its role id.
		int knowsize = 0;
		for (int i = 0; i < scriptList.size(); i++) {
			Script scr = (Script) scriptList.elementAt(i);
			if (scr.isMonitorScript) {
				knowsize++;
			}
		}
		dataBase.putByte((byte) knowsize);
		for (int i = 0; i < scriptList.size(); i++) {
			Script scr = (Script) scriptList.elementAt(i);
			if (scr.isMonitorScript) {
				dataBase.putUTF(scr.name);
				Role owner = scr.owner;
				int roleId = owner.id;
				dataBase.putShort((short) roleId);
				dataBase.putShort((short) scr.currentScriptLine);
			}
		}
	}

	private void GetAttr(Script script) {
	}
}
