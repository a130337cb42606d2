package com.brivavan.android.resource;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Texture data of one image stored inside an image pack: the encoded image (PNG/JPG) is the len
 * bytes from start in the pack file. Managed, so a lost GL context reloads it from the pack.
 */
public class CatPackedTextureData implements TextureData {
	private final FileHandle file;
	private final int start, len;
	private final boolean useMipMaps;
	private Format format;
	private Pixmap pixmap;
	private int width, height;
	private boolean prepared;

	public CatPackedTextureData(FileHandle file, int start, int len, boolean useMipMaps, Format format) {
		this.file = file;
		this.start = start;
		this.len = len;
		this.useMipMaps = useMipMaps;
		this.format = format;
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Pixmap;
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	/** Decodes the image, in the requested format when one was given. */
	@Override
	public void prepare() {
		if (prepared) throw new GdxRuntimeException("Already prepared");
		pixmap = new Pixmap(file.readBytes(), start, len);
		if (format == null) {
			format = pixmap.getFormat();
		} else if (format != pixmap.getFormat()) {
			Pixmap converted = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), format);
			converted.setBlending(Pixmap.Blending.None);
			converted.drawPixmap(pixmap, 0, 0);
			pixmap.dispose();
			pixmap = converted;
		}
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		prepared = true;
	}

	@Override
	public Pixmap consumePixmap() {
		if (!prepared) throw new GdxRuntimeException("Call prepare() before calling consumePixmap()");
		prepared = false;
		Pixmap p = pixmap;
		pixmap = null;
		return p;
	}

	@Override
	public boolean disposePixmap() {
		return true;
	}

	@Override
	public void consumeCustomData(int target) {
		throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Format getFormat() {
		return format;
	}

	@Override
	public boolean useMipMaps() {
		return useMipMaps;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}
