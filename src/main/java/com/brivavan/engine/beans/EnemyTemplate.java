package com.brivavan.engine.beans;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An enemy kind (Enemy.bin record: UTF name, UTF sprite name).
 */
public class EnemyTemplate {
	public int id;
	public String name;
	public String aniFile;

	public EnemyTemplate(int id) {
		this.id = id;
	}

	public void read(DataInputStream dis) throws IOException {
		name = dis.readUTF();
		aniFile = dis.readUTF();
	}
}
