package com.dorrenix.minifc.miniawt.gdi;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the minifc engine, which cannot be had: the surface that sprites draw on.
 */
public class Bitmap {
	public Graphics graphics;

	public Bitmap(Graphics graphics) {
		this.graphics = graphics;
	}
}
