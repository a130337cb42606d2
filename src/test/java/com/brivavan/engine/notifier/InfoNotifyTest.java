/*
 * Checks how InfoNotify splits a notice into lines that fit between its margins on an 800 x 480
 * screen. The letters R and Y in the text become colour changes with their start offsets.
 */
package com.brivavan.engine.notifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.testutil.Headless;

public class InfoNotifyTest {

	@BeforeClass
	public static void startGdx() {
		Headless.start();
		// The width of 800 gives the 600 px text width checked below.
		Global.setScreenResolution(800, 480);
	}

	@Test
	public void noticeIsSplitIntoLinesWithinItsMarginsAndIntoColours() {
		String first = "enemy tanks ahead, ";
		String rest = "hold the line at the old stone bridge until the engineers have laid their charges under it";
		// The leading R and Y are colour marks that are not part of the text. R starts 0xFF0000 at
		// offset 0, and Y starts 0xFFFF00 at offset first.length().
		InfoNotify n = new InfoNotify("R" + first + "Y" + rest);

		assertFalse(n.blocking);
		assertTrue(n.info.length > 1);
		StringBuilder joined = new StringBuilder();
		for (String line : n.info) {
			assertTrue(line, Sys.font.stringWidth(line) <= 600); // 800 less 1/8 each side
			joined.append(line);
		}
		// The joined lines equal the text without its marks, so the split drops no characters.
		assertEquals(first + rest, joined.toString());
		assertArrayEquals(new int[] { 0xFF0000, 0xFFFF00 }, n.colorArray);
		assertArrayEquals(new int[] { 0, first.length() }, n.colorLoc);
	}
}
