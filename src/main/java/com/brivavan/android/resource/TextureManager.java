/*
 * Caches libGDX textures by file name with a reference count, so repeated loads of one name share
 * a single texture, which is disposed only when its count runs out. Three index-aligned lists hold
 * the name, texture and count of each entry. loadTexture searches them and, on a miss, calls
 * getTexture. getTexture reads either a slice of a packed image archive, once setUseImagePackage
 * has registered packs with reader, or the plain file through CatFileReader. With localizeImage
 * on, a language-specific name is tried first and the original name second, and clear disposes
 * every cached texture at once.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.Sys;

import java.util.ArrayList;

public class TextureManager {
	private static final boolean buffTexture = true;
	private static final boolean linear = false;

	/**
	 * The three lists are parallel: index i in each describes the same entry, so every add or
	 * remove must touch all three together.
	 */
	private static ArrayList<String> texturesName = new ArrayList<String>();
	private static ArrayList<Texture> textures = new ArrayList<Texture>();
	/**
	 * Counts loadTexture calls not yet matched by an unload; an entry is removed and disposed when
	 * an unload finds its count at 1.
	 */
	private static ArrayList<Integer> texturesSum = new ArrayList<Integer>();

	private static ArrayList<String> tobeLoad = new ArrayList<String>();

	public static boolean useImagePackage;

	/**
	 * Chooses RGBA4444 over RGBA8888 for textures created afterwards; textures already cached keep
	 * the format they were built with.
	 */
	public static boolean useRGBA4444;

	/** Replaces ".png" with the current language's resource suffix when loading. **/
	public static boolean localizeImage;
	public static CatImagePackReader reader = new CatImagePackReader();

	static final String[] kNoCompressExt = {
			".jpg",
			".jpeg",
			".png",
			".gif",

			".wav", ".mp2", ".mp3", ".ogg", ".aac",

			".mpg", ".mpeg", ".mid", ".midi", ".smf", ".jet", ".rtttl", ".imy",
			".xmf", ".mp4", ".m4a", ".m4v", ".3gp", ".3gpp", ".3g2", ".3gpp2",

			".amr", ".awb", ".wma", ".wmv" };

	static {
		useImagePackage = false;
		useRGBA4444 = false;
		localizeImage = false;
	}

	/**
	 * The header line prints the three list sizes, which match while the lists stay aligned.
	 */
	public static void printMemoryUse() {
		Gdx.app.debug("cat-engine", "===============MEMORY USE(TextureManager)=================");
		Gdx.app.debug("cat-engine",
				"Auth datas with:" + texturesName.size() + " " + textures.size() + " " + texturesSum.size());
		for (int i = 0; i < texturesName.size(); i++) {

			Gdx.app.debug("cat-engine", "name: " + "[" + texturesName.get(i) + "], instance = " + texturesSum.get(i));

		}
		Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");
	}

	/**
	 * Passes read flag 0, which goes unchanged to CatFileReader.read.
	 */
	public static Texture loadTexture(String name) {
		return loadTexture(name, 0);
	}

	public static Texture loadTexture(String name, int buff) {
		String name2 = name;
		// Language index 0 keeps the name as given; otherwise String.replace swaps every ".png"
		// occurrence, e.g. "ui/title.png" becomes "ui/title" followed by
		// Sys.lanResSuffix[Sys.lan].
		if (localizeImage && Sys.lan != 0) {
			name2 = name.replace(".png", Sys.lanResSuffix[Sys.lan]);
			Gdx.app.debug("cat-engine", "name2=" + name2);
		}
		// A hit on either the original or the localized name reuses the cached texture and bumps
		// its count, whichever name it was cached under.
		for (int i = 0; i < texturesName.size(); i++) {
			String _name = texturesName.get(i);
			if (name.equals(_name)) {
				texturesSum.set(i, texturesSum.get(i) + 1);
				return textures.get(i);
			} else if (name2.equals(_name)) {
				texturesSum.set(i, texturesSum.get(i) + 1);
				return textures.get(i);
			}
		}

		// If the localized file cannot be read, the original name is loaded and cached under that
		// name instead; with localization off both attempts read the same file.
		Texture t = getTexture(name2, useRGBA4444 ? Pixmap.Format.RGBA4444 : Pixmap.Format.RGBA8888, buff);
		if (t == null) {
			Gdx.app.debug("cat-engine", "loadTexture(" + name + ")");
			t = getTexture(name, useRGBA4444 ? Pixmap.Format.RGBA4444 : Pixmap.Format.RGBA8888, buff);
			// Nothing is cached when both reads fail, and the caller receives null.
			if (t == null) return null;
			textures.add(t);
			texturesName.add(name);
			texturesSum.add(1);
		} else {
			Gdx.app.debug("cat-engine", "loadTexture(" + name2 + ")");
			textures.add(t);
			texturesName.add(name2);
			texturesSum.add(1);
		}

		return t;
	}

	public static void setUseImagePackage(String... pkgName) {
		useImagePackage = true;
		for (int i = 0; i < pkgName.length; i++) {
			reader.addPackedData(pkgName[i]);
		}
	}

	public static Texture getTexture(String file, Pixmap.Format format, int readFlag) {
		// Packed lookup compares only the text after the last '/', e.g. "gfx/ui/btn.png" searches
		// for "btn.png", so the folder part plays no role in matching.
		if (useImagePackage && reader.names != null) {
			String f = file.substring(file.lastIndexOf("/") + 1, file.length());
			String pkgName = null;
			int dataOffset = 0;
			int offset = 0;
			int len = 0;
			int fileOffset = 0;
			for (int i = 0; i < reader.names.length; i++) {
				if (reader.names[i].equals(f)) {
					pkgName = reader.packPath[i];
					dataOffset = reader.dataOffset[i];
					offset = reader.offsets[i];
					len = reader.lens[i];
					break;
				}
			}
			// len stays 0 when no packed name matched, which falls back to reading the plain file.
			if (len == 0) {
				Gdx.app.error("cat-engine", "No Pcaked Image as \"" + f + "\"! load image from original file: " + file);
				FileHandle fh = CatFileReader.read(file, readFlag);
				if (fh == null) return null;
				return new Texture(fh, format, false);
			}

			// The image starts at its offset inside the pack plus the pack's data offset, e.g.
			// offset 2048 and dataOffset 64 read len bytes from byte 2112.
			fileOffset = offset + dataOffset;
			FileHandle fh = CatFileReader.read(pkgName, readFlag);
			if (fh == null) return null;
			CatPackedTextureData data = new CatPackedTextureData(fh, fileOffset, len, false, format);
			Texture t = new Texture(data);
			return t;
		} else {
			FileHandle fh = CatFileReader.read(file, readFlag);
			if (fh == null) return null;
			return new Texture(fh, format, false);
		}
	}

	/**
	 * Matches the exact name that was cached, which may be the localized one, decrementing its
	 * count or disposing it at 1; a null or unknown name is only logged.
	 */
	public static void unloadTexture(String name) {
		Gdx.app.debug("cat-engine", "TextureManager.unloadTexture(" + name + ")");
		boolean find = false;
		if (name != null) {
			for (int i = 0; i < texturesName.size(); i++) {
				if (name.equals(texturesName.get(i))) {
					int sum = texturesSum.get(i);
					if (sum == 1) {
						Texture t = textures.get(i);
						textures.remove(i);
						texturesName.remove(i);
						texturesSum.remove(i);
						t.dispose();
					} else if (sum > 1) {
						texturesSum.set(i, texturesSum.get(i) - 1);
					}
					find = true;
				}
			}
		}
		if (!find) {
			Gdx.app.error("cat-engine", "Unload Texture Error: No such texture[" + name + "]!");
		}
	}

	/**
	 * Works like the name-based unload but finds the entry by the texture object through indexOf.
	 */
	public static void unloadTexture(Texture t) {
		int index = textures.indexOf(t);
		if (index == -1) {
			Gdx.app.error("cat-engine", "Unload Texture Error: No such texture[" + t + "]!");
		} else {
			int sum = texturesSum.get(index);
			if (sum == 1) {
				Texture _t = textures.get(index);
				textures.remove(index);
				texturesName.remove(index);
				texturesSum.remove(index);
				_t.dispose();
			} else if (sum > 1) {
				texturesSum.set(index, texturesSum.get(index) - 1);
			}
		}
	}

	/**
	 * Disposes every cached texture regardless of its count, so textures callers still hold must
	 * not be drawn afterwards.
	 */
	public static void clear() {
		for (int i = 0; i < textures.size(); i++) {
			Texture t = textures.get(i);
			t.dispose();
		}
		texturesName.clear();
		textures.clear();
		texturesSum.clear();
	}

}
