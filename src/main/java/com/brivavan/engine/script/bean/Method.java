package com.brivavan.engine.script.bean;

/**
 * A method of a script: its name, its parameter count and the line it starts at.
 */
public class Method {
	public String name;
	public byte pars;
	public int entranceLine;

	public Method(String name, byte pars, short jumpLine) {
		this.name = name;
		this.pars = pars;
		this.entranceLine = jumpLine;
	}
}
