package com.brivavan.engine.util;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.util.Hashtable;

/**
 * Image cache by name: a name is loaded from Sys.imgRoot once and shared by every later request
 * until clear() empties the cache.
 */
public class ResManager {
	private Hashtable<String, Image> images = new Hashtable<String, Image>();

	/** Returns null when the image can't be loaded. */
	public Image getImage(String name) {
		Image img = images.get(name);
		if (img == null) {
			img = Tool.getImage(Sys.imgRoot + name);
			if (img != null) {
				images.put(name, img);
			}
		}
		return img;
	}

	/** Forgets the cached images; whoever holds them recycles them. */
	public void clear() {
		images.clear();
	}
}
