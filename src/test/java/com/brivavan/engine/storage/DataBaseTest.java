/*
 * Stores a record through DataBase with anti-crack on, then reads it back. A faithful copy passes
 * isLegal and reads back exactly its int, string and boolean, with no trailing bytes. A copy with
 * one byte changed in its int fails isLegal.
 */
package com.brivavan.engine.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.testutil.Headless;

public class DataBaseTest {
	private static final String DIR = "brivavan-test-database/";

	@BeforeClass
	public static void startGdx() {
		Headless.start();
	}

	@After
	public void removeFiles() {
		// Deleting the external folder after each test keeps one test's record from being read by
		// the next.
		Gdx.files.external(DIR).deleteDirectory();
	}

	private static void storeRecord() {
		DataBase db = new DataBase(DIR, "rec");
		db.setAntiCrack(true);
		db.putInt(1234);
		db.putUTF("level 3");
		db.putBool(true);
		db.storeRec();
	}

	@Test
	public void savedRecordReadsBackWithoutItsMD5Trailer() throws IOException {
		storeRecord();

		DataBase db = new DataBase(DIR, "rec");
		db.setAntiCrack(true);
		assertTrue(db.isLegal());
		DataInputStream in = db.getCrackedInputStream();
		assertEquals(1234, in.readInt());
		assertEquals("level 3", in.readUTF());
		assertTrue(in.readBoolean());
		// Nothing is left after the three values, so the MD5 trailer is not part of the stream.
		assertEquals(0, in.available());
	}

	@Test
	public void changedRecordIsRefused() {
		storeRecord();
		FileHandle file = Gdx.files.external(DIR + "rec");
		byte[] bytes = file.readBytes();
		bytes[2] = 0x27; // 1234 becomes 2557138
		file.writeBytes(bytes, false);

		DataBase db = new DataBase(DIR, "rec");
		db.setAntiCrack(true);
		assertFalse(db.isLegal());
	}
}
