/*
 * Captures System.out while RankCalc.main runs and restores it in finally, then checks how many
 * lines were printed and the values on four of them.
 */
package com.brivavan.soldierofglory;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class RankCalcTest {

	@Test
	public void mainPrintsTheRankTable() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			RankCalc.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// trim drops the final newline so no empty last entry is counted, and \R splits on any
		// line separator.
		String[] lines = buf.toString().trim().split("\\R");
		assertEquals(18, lines.length);
		assertEquals("1500000,", lines[0]);
		// the chain is kept unfloored: 3375000 shows as 3370000, the next is 3375000 * 1.5
		assertEquals("3370000,", lines[2]);
		assertEquals("5060000,", lines[3]);
		assertEquals("1477890000,", lines[17]);
	}
}
