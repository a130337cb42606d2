package com.brivavan.engine.beans;

import com.brivavan.engine.script.bean.Calcable;

/**
 * An item kind (Item.bin) and how many of it the player holds; scripts read and change the count
 * by the item's name.
 */
public class Item implements Calcable {
	public int id;
	public String name;
	private int value;

	public Item(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public void add(int i) {
		value += i;
	}

	@Override
	public void sub(int i) {
		value -= i;
	}

	@Override
	public void mul(int i) {
		value *= i;
	}

	@Override
	public void div(int i) {
		value /= i;
	}
}
