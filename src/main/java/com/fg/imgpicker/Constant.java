/*
 * Display size in pixels, filled in by AudioViewActivity.onCreate.
 */
package com.fg.imgpicker;

public class Constant {
	public static int displayWidth;
	public static int displayHeight;
}
