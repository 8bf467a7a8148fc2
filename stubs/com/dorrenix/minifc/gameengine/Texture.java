package com.dorrenix.minifc.gameengine;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the minifc engine, which cannot be had: an image that a sprite draws.
 */
public class Texture {
	public Image image;

	public Texture(Image image) {
		this.image = image;
	}
}
