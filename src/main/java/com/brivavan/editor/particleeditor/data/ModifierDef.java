package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.initializer.ExpireModifier;
import com.brivavan.particle.initializer.IParticleModifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Editable definition of one particle modifier. Binary layout: int type, then two floats min and
 * max (12 bytes). Type 0 is the ExpireModifier, its life range in seconds; any other type gives
 * null.
 */
public class ModifierDef extends PSTNode {
	public int type;
	public float min, max;

	public void read(DataInputStream dis) throws IOException {
		type = dis.readInt();
		min = dis.readFloat();
		max = dis.readFloat();
	}

	public void write(DataOutputStream dos) throws IOException {
		dos.writeInt(type);
		dos.writeFloat(min);
		dos.writeFloat(max);
	}

	/**
	 * The emitter is the one the system uses; the expire modifier does not need it.
	 */
	public static IParticleModifier getModifier(BaseParticleEmitter emitter, ModifierDef def) {
		IParticleModifier modifier = null;
		switch (def.type) {
			case 0:
				modifier = new ExpireModifier(def.min, def.max);
				break;
		}
		return modifier;
	}
}
