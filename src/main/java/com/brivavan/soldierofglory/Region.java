package com.brivavan.soldierofglory;

/**
 * The game's entries for ImageRegion: image path, picture width and height. The images shipped
 * are not padded, so every image is used whole and the table is empty.
 */
public class Region {
	public static String[] paths = {};
	public static int[] widths = {};
	public static int[] heights = {};
}
