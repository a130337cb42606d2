/*
 * Describes one particle emitter for the editor as a type index plus position, size and rotation,
 * stores it as a fixed binary record, and turns it into a runtime emitter. The type index selects
 * the same row in TYPE_NAME, PROPERTY_NAMES and TYPE_CLS and the case in getEmitter, so these
 * tables must stay in the same order. read and write share one field order, and getEmitter is
 * called on a filled-in definition to build the emitter.
 */
package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.emitter.CircleOutlineParticleEmitter;
import com.brivavan.particle.emitter.CircleParticleEmitter;
import com.brivavan.particle.emitter.IParticleEmitter;
import com.brivavan.particle.emitter.PointParticleEmitter;
import com.brivavan.particle.emitter.RectangleOutlineParticleEmitter;
import com.brivavan.particle.emitter.RectangleParticleEmitter;
import com.brivavan.particle.emitter.RotateRectangleOutlineParticleEmitter;
import com.brivavan.particle.emitter.RotateRectangleParticleEmitter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EmitterDef extends PSTNode {
    public static final String[] TYPE_NAME = {
            "CircleOutlineParticleEmitter",
            "CircleParticleEmitter",
            "PointParticleEmitter",
            "RectangleOutlineParticleEmitter",
            "RectangleParticleEmitter"};

    /**
     * One row per type index, each giving six labels in the order type, x, y, width, height,
     * rotate; "#NONE" marks a field the point type has no label for.
     */
    public static final String[][] PROPERTY_NAMES = {
            {"type",
                    "CenterX",
                    "CenterY",
                    "RadiusX",
                    "RadiusY",
                    "Rotate"},
            {"type",
                    "CenterX",
                    "CenterY",
                    "RadiusX",
                    "RadiusY",
                    "Rotate"},
            {"type",
                    "X",
                    "Y",
                    "#NONE",
                    "#NONE",
                    "Rotate"},
            {"type",
                    "X",
                    "Y",
                    "Width",
                    "Height",
                    "Rotate"},
            {"type",
                    "X",
                    "Y",
                    "Width",
                    "Height",
                    "Rotate"}
    };

    public static final Class[] TYPE_CLS = {
            CircleOutlineParticleEmitter.class,
            CircleParticleEmitter.class,
            PointParticleEmitter.class,
            RectangleOutlineParticleEmitter.class,
            RectangleParticleEmitter.class};

    /**
     * Index into the tables above, valid from 0 to 4; the default 2 is the point type.
     */
    public int type = 2;
    public float x;
    public float y;
    public float width;
    public float height;
    public float rotate;

    /**
     * Places the box so its middle sits on the given point, using the current width and height:
     * with width 40, height 20 and centre (100, 50), x becomes 80 and y becomes 40.
     */
    public void setCenter(int cx, int cy) {
        x = cx - width / 2;
        y = cy - height / 2;
    }

    public EmitterDef() {
    }

    @Override
    public String toString() {
        // A type outside 0 to 4 makes this throw an ArrayIndexOutOfBoundsException.
        return TYPE_NAME[type];
    }


    /**
     * Reads the record in the order write uses: one int for type, then five floats, 24 bytes in
     * all.
     */
    public void read(DataInputStream dis) throws IOException {
        type = dis.readInt();
        x = dis.readFloat();
        y = dis.readFloat();
        width = dis.readFloat();
        height = dis.readFloat();
        rotate = dis.readFloat();
    }

    /**
     * Both branches consume the same 24 bytes as the one-argument read, so the stream stays
     * aligned for whatever follows.
     */
    public void read(DataInputStream dis, boolean keepStartPos) throws IOException {
        type = dis.readInt();
        if (keepStartPos) {
            // the stored position is skipped and the emitter is placed at the origin
            x = dis.readFloat();
            y = dis.readFloat();
            x = 0;
            y = 0;
        } else {
            x = dis.readFloat();
            y = dis.readFloat();
        }
        width = dis.readFloat();
        height = dis.readFloat();
        rotate = dis.readFloat();
    }


    public void write(DataOutputStream dos) throws IOException {
        dos.writeInt(type);
        dos.writeFloat(x);
        dos.writeFloat(y);
        dos.writeFloat(width);
        dos.writeFloat(height);
        dos.writeFloat(rotate);
    }


    /**
     * Maps the type to a constructor: the circle outline takes only width as its single size
     * value, the point takes only its position, and a type outside 0 to 4 matches no case, so null
     * is returned.
     */
    public static IParticleEmitter getEmitter(EmitterDef def) {
        BaseParticleEmitter emitter = null;
        switch (def.type) {
            case 0:
                emitter = new CircleOutlineParticleEmitter(def.x, def.y, def.width);
                break;
            case 1:
                emitter = new CircleParticleEmitter(def.x, def.y, def.width, def.height);
                break;
            case 2:
                emitter = new PointParticleEmitter(def.x, def.y);
                break;
            case 3:
                emitter = new RotateRectangleOutlineParticleEmitter(def.x, def.y, def.width, def.height);
                break;
            case 4:
                emitter = new RotateRectangleParticleEmitter(def.x, def.y, def.width, def.height);
                break;
        }
        return emitter;
    }


}
