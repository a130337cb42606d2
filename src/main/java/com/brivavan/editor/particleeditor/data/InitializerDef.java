package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.initializer.VelocityInitializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Editable definition of one particle initializer. Binary layout: int type, then four floats
 * minX, maxX, minY, maxY (20 bytes). Type 0 is the VelocityInitializer, its ranges in pixels per
 * second; any other type gives null.
 */
public class InitializerDef extends PSTNode {
	public int type;
	public float minX, maxX, minY, maxY;

	public void read(DataInputStream dis) throws IOException {
		type = dis.readInt();
		minX = dis.readFloat();
		maxX = dis.readFloat();
		minY = dis.readFloat();
		maxY = dis.readFloat();
	}

	public void write(DataOutputStream dos) throws IOException {
		dos.writeInt(type);
		dos.writeFloat(minX);
		dos.writeFloat(maxX);
		dos.writeFloat(minY);
		dos.writeFloat(maxY);
	}

	public static IParticleInitializer getInitializer(InitializerDef def) {
		IParticleInitializer initializer = null;
		switch (def.type) {
			case 0:
				initializer = new VelocityInitializer(def.minX, def.maxX, def.minY, def.maxY);
				break;
		}
		return initializer;
	}
}
