package com.brivavan.j2me.lcdui;

import java.io.IOException;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.ImageRegion;
import com.brivavan.android.resource.TextureManager;

/**
 * An image is a region of a texture. Images loaded by path hold one reference in TextureManager,
 * which recycle gives back; sub-images and images made from a texture hold none.
 */
public class Image {
	public Texture texture;
	public TextureRegion region;
	/** True while this image holds a TextureManager reference to texture. */
	private boolean managed;

	private Image(Texture texture, TextureRegion region, boolean managed) {
		this.texture = texture;
		this.region = region;
		this.managed = managed;
	}

	public static Image createImage(String path) throws IOException {
		return createImage(path, 0);
	}

	/**
	 * location is a CatFileReader location (INTERNAL, EXTERNAL, ABSOLUTE).
	 */
	public static Image createImage(String path, int location) throws IOException {
		Texture t = TextureManager.loadTexture(path, location);
		if (t == null) {
			throw new IOException("Image not found: " + path);
		}
		TextureRegion region = new TextureRegion(t);
		for (int i = 0; i < ImageRegion.paths.length; i++) {
			if (ImageRegion.paths[i].equals(path)) {
				region.setRegion(0, 0, ImageRegion.widths[i], ImageRegion.heights[i]); // the picture in a padded file
			}
		}
		return new Image(t, region, true);
	}

	/**
	 * fmt is not used: TextureManager picks the pixel format (useRGBA4444). type is the read
	 * location.
	 */
	public static Image createImage(String path, int fmt, int type) throws IOException {
		return createImage(path, type);
	}

	public static Image createImage(Texture texture) throws IOException {
		return new Image(texture, new TextureRegion(texture), false);
	}

	/**
	 * A cell of src sharing its texture. transform is not applied: every caller passes 0
	 * (TRANS_NONE).
	 */
	public static Image createImage(Image src, int x, int y, int w, int h, int transform) {
		TextureRegion r = new TextureRegion(src.texture, src.region.getRegionX() + x, src.region.getRegionY() + y, w, h);
		return new Image(src.texture, r, false);
	}

	public int getWidth() {
		return region.getRegionWidth();
	}

	public int getHeight() {
		return region.getRegionHeight();
	}

	public void recycle() {
		if (managed) {
			managed = false;
			TextureManager.unloadTexture(texture);
		}
	}
}
