package com.brivavan.engine.script;

/**
 * Names of the script globals the engine writes: [0] the key a Scan accepted, [2] the entry picked
 * in a choice or list box. Every name exists in Global.sconst from the start.
 */
public class ScGlobalVars {
	public static String[] vars = { "KEY", "GLOBAL_1", "SELECT" };
}
