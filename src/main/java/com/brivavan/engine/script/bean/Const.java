/*
 * Holds a named integer for scripts, but a name that matches SysVars.vars is routed by its index
 * instead of the stored field. The arithmetic helpers read through getValue and write through
 * setValue, so they follow the same routing.
 */
package com.brivavan.engine.script.bean;

import com.brivavan.engine.Global;
import com.brivavan.engine.script.SysVars;

public class Const implements Calcable {
	public String name;
	int value;

	public Const(String name, int value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public int getValue() {
		// Index 1 reads Global.money and index 3 always reads 0; any other name falls through to
		// the stored value.
		for (int i = 0; i < SysVars.vars.length; i++) {
			if (name.equals(SysVars.vars[i])) {
				switch (i) {

				case 1:
					return Global.money;
				case 3:
					return 0;
				}
			}
		}
		return value;
	}

	@Override
	public void setValue(int value) {
		this.value = value;

		for (int i = 0; i < SysVars.vars.length; i++) {
			if (name.equals(SysVars.vars[i])) {
				// Only index 1 is written through, so a write to the index-3 name is kept in value
				// yet still reads back as 0.
				switch (i) {
				case 1:
					Global.money = value;
					break;
				}
			}
		}
	}

	@Override
	public void add(int i) {
		setValue(getValue() + i);

	}

	@Override
	public void sub(int i) {
		setValue(getValue() - i);

	}

	@Override
	public void mul(int i) {
		setValue(getValue() * i);

	}

	@Override
	public void div(int i) {
		setValue(getValue() / i);

	}

	@Override
	public String toString() {
		return name + " " + value;
	}
}
