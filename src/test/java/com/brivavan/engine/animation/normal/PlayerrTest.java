/*
 * Writes two small sprite binaries once per class into temporary directories, one in the plain
 * layout and one in the free-rotate layout, and loads them with Playerr. The tests step action
 * playback tick by tick, check where a frame's collision area lands, round-trip a player's state
 * through a DataBase record, and read the free-rotate file with the UI constructor.
 */
package com.brivavan.engine.animation.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Sys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.testutil.Headless;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayerrTest {

	static String path, freePath;

	@BeforeClass
	public static void writeSprites() throws IOException {
		Headless.start();
		Sys.setRootSuffix("sog/rpg/");
		path = write("Two", false);
		freePath = write("TwoFree", true);
	}

	/**
	 * Image sprite/Aim.png, one 16x16 module, frame 0 without areas, frame 1 with one 16x16 hurt
	 * area at (-8,-8); action 0 = frames 0,1 (100 ms each), action 1 = frame 1. free writes the
	 * free-rotate layout (angle 0, alpha and scale 1).
	 */
	static String write(String name, boolean free) throws IOException {
		byte[] freeBlock = { 0, 0, 0, 0, 0, 0, 63, -128, 0, 0, 63, -128, 0, 0, 63, -128, 0, 0, 0, 0, 0, 0 };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeUTF("Aim");
		out.writeShort(1);
		out.write(new byte[] { 0, 0, 0, 0, 0, 0, 16, 0, 16, 0 });
		out.writeShort(2);
		for (int f = 0; f < 2; f++) {
			// The free layout differs only by this extra block and by the block written in place
			// of the single byte two lines below.
			if (free) {
				out.write(freeBlock);
			}
			out.writeShort(1);
			out.write(new byte[] { 0, 0, -1, -8, -1, -8 });
			out.write(free ? freeBlock : new byte[] { 0 });
			out.writeByte(f);
			// Only frame 1 gets area bytes, so frame 0 stays without areas.
			if (f == 1) {
				out.write(new byte[] { 0, 1, -1, -8, -1, -8, 0, 16, 0, 16 });
			}
		}
		out.writeShort(2);
		out.write(new byte[] { 0, 0, 2, 0, 0, 0, 100, 0, 1, 0, 100 });
		out.write(new byte[] { 0, 0, 1, 0, 1, 0, 100 });
		File dir = Files.createTempDirectory("playerr").toFile();
		dir.deleteOnExit();
		File bin = new File(dir, name + ".bin");
		bin.deleteOnExit();
		try (FileOutputStream fos = new FileOutputStream(bin)) {
			fos.write(bytes.toByteArray());
		}
		// The returned path lacks the .bin suffix the file was written with.
		return new File(dir, name).getPath();
	}

	@Test
	public void playsOnceThenEndsAndMovesAreas() {
		Playerr p = new Playerr(path);
		assertEquals(2, p.ag.actions.length);
		p.setAction(0, 1);
		// 100 ms frames at 50 ms a tick: frame 1 on the third tick, the end on the fifth
		for (int i = 0; i < 3; i++) {
			p.playAction();
		}
		assertEquals(1, p.currentFrameID);
		p.playAction();
		// The fourth tick is only halfway through frame 1's 100 ms, so the action has not ended
		// yet.
		assertFalse(p.isEnd());
		p.playAction();
		assertTrue(p.isEnd());

		CollisionArea a = p.getFrame(1).getReformedCollisionAreas(400, 240)[0];
		// The area's (-8,-8) offset from the anchor (400,240) gives 392 and 232.
		assertEquals(392, a.x, 0);
		assertEquals(232, a.y, 0);
		assertTrue(a.contains(400, 240));
		// The area spans 16 units from x 392, so 400 falls inside and 410 outside.
		assertFalse(a.contains(410, 240));
		assertEquals(1, p.getFrame(1).getCollisionArea(0).type);
		assertTrue(p.withHurtBlock(1));
		assertFalse(p.withCollisionBlock(0));
		p.clear();
	}

	@Test
	public void savedPlayerResumesActionAndFrame() throws IOException {
		Playerr p = new Playerr(path);
		p.setAction(0, 1);
		for (int i = 0; i < 3; i++) {
			p.playAction();
		}
		DataBase db = new DataBase("playerr-test/", "p.sav");
		// The state goes out as the bytes of one record; the save file and its directory are then
		// removed so no save outlasts the test.
		p.save(db);
		db.storeRec();
		byte[] rec = db.getRec();
		db.delete();
		Gdx.files.external("playerr-test/").deleteDirectory();

		Playerr q = new Playerr(path);
		q.load(new DataInputStream(new ByteArrayInputStream(rec)));
		assertEquals(0, q.currActionId);
		// Both players load the same path, and this check holds only if they hand out the very
		// same frame object.
		assertSame(p.getCurrFrame(), q.getCurrFrame());
		q.playAction();
		assertFalse(q.isEnd());
		// Restored after three ticks, q ends on its fifth tick overall, just as p would have.
		q.playAction();
		assertTrue(q.isEnd());
		p.clear();
		q.clear();
	}

	/** The 3-argument constructor reads the free-rotate layout (as the game's UI sprites are written). */
	@Test
	public void uiPlayerReadsTheFreeRotateLayout() {
		Playerr p = new Playerr(freePath, true, true);
		assertEquals(2, p.ag.actions.length);
		// The free-rotate file yields the same area offset as the plain one.
		assertEquals(-8, p.getFrame(1).getCollisionArea(0).y, 0);
		p.clear();
	}
}
