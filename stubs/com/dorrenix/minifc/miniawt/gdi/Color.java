package com.dorrenix.minifc.miniawt.gdi;

/**
 * Stand-in for the minifc engine, which cannot be had: colours as 0xRRGGBB.
 */
public class Color {
	public static int getColor(int red, int green, int blue) {
		return (red << 16) | (green << 8) | blue;
	}
}
