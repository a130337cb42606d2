package com.brivavan.freetype;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

/**
 * Builds a BitmapFont holding the given characters, and the ASCII ones the overlay formats prices and
 * coin counts with, from a TrueType file.
 */
public class FreeFont {

	public static BitmapFont createBitmapFont(FileHandle ttf, String chars, int size, float scale) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(ttf);
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = size;
		parameter.characters = FreeTypeFontGenerator.DEFAULT_CHARS + chars;
		BitmapFont font = generator.generateFont(parameter);
		font.getData().setScale(scale);
		generator.dispose();
		return font;
	}

	/** path is an internal file, for example "PromotionSysFont.jpg" at the root of the assets. */
	public static BitmapFont createBitmapFont(String path, String chars, int size, float scale) {
		return createBitmapFont(Gdx.files.internal(path), chars, size, scale);
	}
}
