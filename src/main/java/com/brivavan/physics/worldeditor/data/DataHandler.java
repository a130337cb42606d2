/*
 * Base type for records that read and write themselves on binary data streams, with a shared
 * helper for writing counted lists.
 */
package com.brivavan.physics.worldeditor.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public abstract class DataHandler {
	public abstract void read(DataInputStream dis) throws Exception;

	public abstract void write(DataOutputStream dos) throws Exception;

	/**
	 * Writes an int count, then calls each element's own write; any element that is not a
	 * DataHandler makes the cast throw ClassCastException.
	 */
	public void writeCollection(DataOutputStream dos, Vector collection) throws Exception {
		dos.writeInt(collection.size());
		for (int i = 0; i < collection.size(); i++) {
			DataHandler md = (DataHandler) collection.get(i);
			md.write(dos);
		}
	}
}
