package com.dorrenix.minifc.gameengine;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the minifc engine, which cannot be had: loads textures from the application's
 * resources.
 */
public class ImageWarehouse {
	/** The last flag is not used by this stand-in: every call loads the image anew. */
	public Texture getTexture(String base, String fileName, boolean flag) {
		try {
			return new Texture(Image.createImage(base + fileName));
		} catch (IOException e) {
			throw new RuntimeException("Cannot load " + base + fileName + ": " + e);
		}
	}
}
