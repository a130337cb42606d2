package com.brivavan.engine.script;

/**
 * Names of script variables tied to engine state (see Const): [1] is the player's money and [3]
 * always reads 0; the others hold what scripts store in them.
 */
public class SysVars {
	public static String[] vars = { "SYS_0", "MONEY", "SYS_2", "NULL" };
}
