package com.brivavan.engine.script.bean;

/**
 * A value a script can read and change: a variable or an item count.
 */
public interface Calcable {
	int getValue();

	void setValue(int value);

	void add(int i);

	void sub(int i);

	void mul(int i);

	void div(int i);
}
