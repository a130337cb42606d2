/*
 * Holds the editable settings of one particle system, loads and saves them as a binary stream, and
 * builds a runtime CatParticleSystem from them. Reading fills the rates, the image name, a list of
 * frame rectangles cut from one texture, the emitter, and then the initializer and modifier lists;
 * write emits the same fields in the same order. createParticleSystem uses the loaded frames, the
 * emitter definition and both lists, so it needs a prior read or an equivalent setup of imgSource
 * and emitter.
 */
package com.brivavan.editor.particleeditor.data;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Sys;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.emitter.BaseParticleEmitter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ParticleSystemDef extends PSTNode {
    public float pMinRate = 50;
    public float pMaxRate = 50;
    public int pMaxParticles = 300;
    public EmitterDef emitter;
    /**
     * Parallel per-frame arrays giving each frame's rectangle inside the texture; imgSource holds
     * the matching regions, and all five share one length after a read.
     */
    public int[] x, y, width, height;
    public TextureRegion[] imgSource;

    public Vector<InitializerDef> initializers = new Vector<InitializerDef>();
    public Vector<ModifierDef> modifiers = new Vector<ModifierDef>();

    /**
     * Texture path relative to Sys.spriteRoot.
     */
    public String imgName = "";

    public ParticleSystemDef() {
        name = "Default Particle System";
    }

    /**
     * 通过文件读取粒子系统信息
     */
    public ParticleSystemDef read(File particleSystem) {
        // An empty file leaves the rates and lists at their current values, sets a default point
        // emitter and returns null; any exception is printed and also yields null, so the result
        // alone does not tell the two cases apart.
        try (DataInputStream dis = new DataInputStream(new FileInputStream(particleSystem))) {
            if (dis.available() != 0) {
                return read(dis);
            } else {
                emitter = new EmitterDef();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ParticleSystemDef read(InputStream is) throws IOException {
        return read(new DataInputStream(is));
    }

    public ParticleSystemDef read(InputStream is, boolean keepPos) throws IOException {
        return read(new DataInputStream(is), keepPos);
    }

    /**
     * Stream order: float min rate, float max rate, int max particles, UTF image name, int frame
     * count, four ints per frame, the 24-byte emitter record, an int initializer count followed by
     * that many records, then an int modifier count followed by that many records. The texture is
     * loaded once before the loop, and every frame region is cut from it.
     */
    public ParticleSystemDef read(DataInputStream dis) throws IOException {
        pMinRate = dis.readFloat();
        pMaxRate = dis.readFloat();
        pMaxParticles = dis.readInt();

        imgName = dis.readUTF();

        int frames = dis.readInt();
        x = new int[frames];
        y = new int[frames];
        width = new int[frames];
        height = new int[frames];
        Texture img = TextureManager.loadTexture(Sys.spriteRoot + imgName);
        imgSource = new TextureRegion[frames];
        for (int i = 0; i < frames; i++) {
            x[i] = dis.readInt();
            y[i] = dis.readInt();
            width[i] = dis.readInt();
            height[i] = dis.readInt();
            imgSource[i] = new TextureRegion(img, x[i], y[i], width[i], height[i]);
        }
        emitter = new EmitterDef();
        emitter.read(dis);

        int lenI = dis.readInt();
        // New initializers are appended to the existing list rather than replacing it, so reading
        // into an object that already holds entries keeps them; the same goes for modifiers below.
        for (int i = 0; i < lenI; i++) {
            InitializerDef initErDef = new InitializerDef();
            initErDef.read(dis);
            initializers.add(initErDef);
        }

        int lenM = dis.readInt();
        for (int i = 0; i < lenM; i++) {
            ModifierDef modiErDef = new ModifierDef();
            modiErDef.read(dis);
            modifiers.add(modiErDef);
        }
        return this;
    }

    /**
     * Same layout as the one-argument read; only the emitter read differs, passing keepPos on so
     * the stored emitter position can be replaced by the origin.
     */
    public ParticleSystemDef read(DataInputStream dis, boolean keepPos) throws IOException {
        pMinRate = dis.readFloat();
        pMaxRate = dis.readFloat();
        pMaxParticles = dis.readInt();

        imgName = dis.readUTF();

        int frames = dis.readInt();
        x = new int[frames];
        y = new int[frames];
        width = new int[frames];
        height = new int[frames];
        Texture img = TextureManager.loadTexture(Sys.spriteRoot + imgName);
        imgSource = new TextureRegion[frames];
        for (int i = 0; i < frames; i++) {
            x[i] = dis.readInt();
            y[i] = dis.readInt();
            width[i] = dis.readInt();
            height[i] = dis.readInt();
            imgSource[i] = new TextureRegion(img, x[i], y[i], width[i], height[i]);
        }
        emitter = new EmitterDef();
        emitter.read(dis, keepPos);

        int lenI = dis.readInt();
        for (int i = 0; i < lenI; i++) {
            InitializerDef initErDef = new InitializerDef();
            initErDef.read(dis);
            initializers.add(initErDef);
        }

        int lenM = dis.readInt();
        for (int i = 0; i < lenM; i++) {
            ModifierDef modiErDef = new ModifierDef();
            modiErDef.read(dis);
            modifiers.add(modiErDef);
        }
        return this;
    }

    /**
     * Errors are thrown, so the caller can tell whether the save succeeded.
     */
    public void save(File particleSystem) throws IOException {
        try (DataOutputStream fos = new DataOutputStream(new FileOutputStream(particleSystem))) {
            write(fos);
        }
    }

    /**
     * The frame count comes from imgSource.length, so imgSource must be set and x, y, width and
     * height must have at least that many entries; the emitter must be non-null.
     */
    public void write(DataOutputStream dos) throws IOException {
        dos.writeFloat(pMinRate);
        dos.writeFloat(pMaxRate);
        dos.writeInt(pMaxParticles);

        dos.writeUTF(imgName);

        dos.writeInt(imgSource.length);
        for (int i = 0; i < imgSource.length; i++) {
            dos.writeInt(x[i]);
            dos.writeInt(y[i]);
            dos.writeInt(width[i]);
            dos.writeInt(height[i]);
        }
        emitter.write(dos);
        dos.writeInt(initializers.size());
        for (int i = 0; i < initializers.size(); i++) {
            initializers.get(i).write(dos);
        }
        dos.writeInt(modifiers.size());
        for (int i = 0; i < modifiers.size(); i++) {
            modifiers.get(i).write(dos);
        }
    }

    // 创建CatParticleSystem对象
    public CatParticleSystem createParticleSystem(boolean additive) {

        // getEmitter builds a BaseParticleEmitter subclass for every type from 0 to 4, so this
        // cast holds; the same emitter instance is handed to each modifier below.
        BaseParticleEmitter emitterDef = (BaseParticleEmitter) EmitterDef.getEmitter(emitter);
        CatParticleSystem particleSystem = new CatParticleSystem(emitterDef, pMinRate, pMaxRate, pMaxParticles, imgSource);

        particleSystem.setAdditive(additive);

        // Initializers and modifiers are added in list order.
        for (int i = 0; i < initializers.size(); i++) {
            InitializerDef initializerDef = initializers.get(i);
            particleSystem.addParticleInitializer(InitializerDef.getInitializer(initializerDef));
        }

        for (int i = 0; i < modifiers.size(); i++) {
            ModifierDef modifiersDef = modifiers.get(i);
            particleSystem.addParticleModifier(ModifierDef.getModifier(emitterDef, modifiersDef));
        }
        return particleSystem;
    }
}
