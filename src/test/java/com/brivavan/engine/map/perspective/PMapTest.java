package com.brivavan.engine.map.perspective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.beans.Npc;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.ai.AstarAI;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.testutil.Headless;

public class PMapTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@After
	public void restoreRoots() {
		Sys.setRootSuffix("sog/rpg/");
	}

	/** A script of one line that runs Calc on the tokens, then the closing line. */
	private void writeScript(String name, String... calc) throws IOException {
		DataOutputStream sc = new DataOutputStream(new FileOutputStream(new File(dir.getRoot(), name + ".sc")));
		sc.writeShort(2);
		sc.writeShort(4);
		sc.writeInt(calc.length);
		for (String token : calc) {
			sc.writeUTF(token);
		}
		sc.writeShort(52);
		sc.writeShort(0);
		sc.writeShort(0);
		sc.writeShort(0);
		sc.close();
	}

	private static void writeEvent(DataOutputStream map, int x, int y, int type, String script, int npcId) throws IOException {
		map.writeShort(x); // tiles
		map.writeShort(y);
		map.writeShort(1);
		map.writeShort(1);
		map.writeByte(type);
		map.writeBoolean(false); // not once
		map.writeUTF(script);
		map.writeShort(npcId); // the script's owner
		map.writeBoolean(true); // quick
	}

	@Test
	public void mapLoadsWithItsNpcsAndEvents() throws IOException {
		Headless.start();
		Sys.setRootSuffix("sog/rpg/");
		Global.loadItem();
		Global.loadMission();
		Global.npcList = new Npc[] { new Npc("Hero", "Watcher", ""), new Npc("Guard", "Watcher", "") };
		SimpleGame game = new SimpleGame();
		game.mm.initDefaultStart(); // the heroes and init.sc, as at every start

		writeScript("auto", "autoRuns", "autoRuns", "1", "+");
		writeScript("door", "doorRuns", "doorRuns", "1", "+");
		DataOutputStream map = new DataOutputStream(new FileOutputStream(new File(dir.getRoot(), "test.map")));
		map.writeByte(0); // no tile sheets
		map.writeUTF("Test place");
		map.writeInt(32);
		map.writeInt(32);
		map.writeInt(4); // 4 x 3 tiles
		map.writeInt(3);
		map.writeByte(0); // no tile layers
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 3; y++) {
				map.writeByte(x == 3 && y == 0 ? 1 : 0);
			}
		}
		map.writeBoolean(false); // no enemies
		map.writeInt(0); // no blocks on the three levels
		map.writeInt(0);
		map.writeInt(0);
		map.writeInt(2); // NPCs: pixel x, y, role id, move style, facing
		map.writeInt(48);
		map.writeInt(48);
		map.writeInt(0); // the main hero
		map.writeByte(0);
		map.writeByte(Direction.D_DOWN);
		map.writeInt(48);
		map.writeInt(80);
		map.writeInt(1);
		map.writeByte(0);
		map.writeByte(Direction.D_LEFT);
		map.writeInt(2); // events
		writeEvent(map, 0, 0, Event.AUTO, "auto", 1);
		writeEvent(map, 2, 2, Event.AREA, "door", 0);
		map.writeByte(0); // links
		map.writeByte(0); // layers
		map.writeInt(0xff000000);
		map.close();
		Global.sconst.put("autoRuns", new Const("autoRuns", 0));
		Global.sconst.put("doorRuns", new Const("doorRuns", 0));
		Sys.mapRoot = dir.getRoot().getAbsolutePath() + "/";
		Sys.scriptRoot = Sys.mapRoot;

		PMap pm = game.mm.map;
		pm.loadMap("test", 0, 0, false, true);

		assertEquals("test.map", pm.mapName);
		assertEquals(4, pm.tileXSum);
		assertEquals(3, pm.tileYSum);
		assertEquals(32, PMap.tileWH);
		assertEquals(1, pm.pass[0][3]);
		assertSame(game.mm, game.currSubSys);

		Role hero = game.mm.getMainHero();
		assertSame(hero, pm.roleList.getRole(0));
		assertEquals(48, hero.x, 0);
		assertEquals(48, hero.y, 0);
		Role guard = pm.roleList.getRole(1);
		assertEquals("Guard", guard.name);
		assertEquals(48, guard.x, 0);
		assertEquals(80, guard.y, 0);
		assertEquals(Direction.D_LEFT, guard.getDirect());
		assertTrue(guard.ai instanceof AstarAI);
		assertEquals(2, pm.roleList.size);

		assertEquals(2, pm.evtList.size());
		Event door = (Event) pm.evtList.elementAt(1);
		assertEquals(64, door.rect.x, 0);
		assertEquals(64, door.rect.y, 0);
		assertEquals(32, door.rect.width, 0);
		assertEquals(32, door.rect.height, 0);
		// the auto event ran its script once, at the load
		assertEquals(1, ScFuncLib.getConst("autoRuns").getValue());

		// The door fires when the hero steps into its tile, not again while he stays, and again
		// once he has left and come back.
		game.logic();
		assertEquals(0, ScFuncLib.getConst("doorRuns").getValue());
		hero.setLocation(80, 80);
		game.logic();
		game.logic();
		assertEquals(1, ScFuncLib.getConst("doorRuns").getValue());
		hero.setLocation(48, 48);
		game.logic();
		hero.setLocation(80, 80);
		game.logic();
		assertEquals(2, ScFuncLib.getConst("doorRuns").getValue());
		assertEquals(1, ScFuncLib.getConst("autoRuns").getValue());

		// Loaded without its NPCs, the map skips their events and still reads what follows them.
		pm.bgColor = 0;
		pm.loadMap("test", 0, 0, true, false);
		assertEquals(0xff000000, pm.bgColor);
	}
}
