package com.brivavan.engine.beans;

/**
 * A role kind (Npc.bin): its name, its sprite under Sys.spriteRoot and the portrait sprite shown in
 * message boxes ("" for none). A role's id indexes Global.npcList.
 */
public class Npc {
	public String name;
	public String aniFile;
	public String iconFile;

	public Npc(String name, String aniFile, String iconFile) {
		this.name = name;
		this.aniFile = aniFile;
		this.iconFile = iconFile;
	}
}
