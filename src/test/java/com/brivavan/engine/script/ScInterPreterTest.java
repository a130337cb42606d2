package com.brivavan.engine.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.testutil.Headless;

public class ScInterPreterTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void scriptSetsAVariableAndJumpsOnAComparison() throws IOException {
		Headless.start();
		Sys.setRootSuffix("sog/rpg/");
		new SimpleGame(); // builds the interpreter that runs registered scripts

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream sc = new DataOutputStream(bytes);
		sc.writeShort(6); // lines
		sc.writeShort(0); // 0 DefConst count 5
		sc.writeUTF("count");
		sc.writeInt(5);
		sc.writeShort(4); // 1 Calc count = count 2 *   (its string count is stored)
		sc.writeInt(4);
		for (String token : new String[] { "count", "count", "2", "*" }) {
			sc.writeUTF(token);
		}
		sc.writeShort(3); // 2 JMS count 10 -> line 4 when count >= 10
		sc.writeUTF("count");
		sc.writeInt(10);
		sc.writeInt(4);
		sc.writeShort(0); // 3 DefConst branch 1 (jumped over)
		sc.writeUTF("branch");
		sc.writeInt(1);
		sc.writeShort(0); // 4 DefConst branch 2
		sc.writeUTF("branch");
		sc.writeInt(2);
		sc.writeShort(52); // 5 End: the last line only marks the end
		sc.writeShort(0); // methods
		sc.writeShort(0); // consts
		sc.writeShort(0); // vars
		File file = dir.newFile("calc.sc");
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes.toByteArray());
		out.close();

		// A quick script runs its lines within the frame it is registered in.
		Script script = ScInterPreter.LoadScript(file.getAbsolutePath(), null, true);
		ScInterPreter.regScript(script);

		assertEquals(10, ScFuncLib.getConst("count").getValue());
		assertEquals(2, ScFuncLib.getConst("branch").getValue());
		assertFalse(script.alive);
	}

	@Test
	public void aQuickScriptWaitsOnScanUntilAKeyComes() throws IOException {
		Headless.start();
		Sys.setRootSuffix("sog/rpg/");
		SimpleGame game = new SimpleGame();
		File file = dir.newFile("scan.sc");
		DataOutputStream sc = new DataOutputStream(new FileOutputStream(file));
		sc.writeShort(2); // lines
		sc.writeShort(19); // 0 Scan, any key
		sc.writeInt(0);
		sc.writeShort(52); // 1 End
		sc.writeShort(0); // methods
		sc.writeShort(0); // consts
		sc.writeShort(0); // vars
		sc.close();

		Global.scanKey = 0;
		Script script = ScInterPreter.LoadScript(file.getAbsolutePath(), null, true);
		ScInterPreter.regScript(script);
		assertTrue(script.alive);

		Global.scanKey = 5;
		game.parser.run();
		assertEquals(5, ScFuncLib.getConst(ScGlobalVars.vars[0]).getValue());
	}
}
