package com.brivavan.android.resource;

/**
 * Table of the part of each image file that holds the picture (width x height from its top-left
 * corner), for image files padded beyond it. An image not in the table is used whole.
 */
public class ImageRegion {
	public static String[] paths = {};
	public static int[] widths = {};
	public static int[] heights = {};

	/** The three arrays run in parallel: image i is paths[i], widths[i] x heights[i]. */
	public static void set(String[] paths, int[] widths, int[] heights) {
		ImageRegion.paths = paths;
		ImageRegion.widths = widths;
		ImageRegion.heights = heights;
	}
}
