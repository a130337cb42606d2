package com.brivavan.engine.storage;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A part of the game state that SaveManager writes into a save slot and reads back, in the same
 * order.
 */
public interface Saveable {
	void save(DataBase db);

	void load(DataInputStream dis) throws IOException;
}
