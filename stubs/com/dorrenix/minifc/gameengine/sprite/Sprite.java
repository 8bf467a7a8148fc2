package com.dorrenix.minifc.gameengine.sprite;

import com.dorrenix.minifc.gameengine.Texture;
import com.dorrenix.minifc.miniawt.gdi.Bitmap;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the minifc engine, which cannot be had: a rectangle of a scene with an optional
 * fill colour, texture and text.
 */
public class Sprite {
	public String name;
	public int x;
	public int y;
	public int width;
	public int height;
	public int textOffsetY;
	/** Text size in pixels: under 11 draws the small font, from 18 the large one. */
	public int textSize = 12;
	/** Fill colour as 0xRRGGBB, or -1 for none. */
	public int fill = -1;
	public boolean visible = true;
	public String text;
	/** Where a tap on the sprite goes, from the template's action attribute. */
	public String action;
	public Object userDefined;
	/** The scene that draws this sprite. */
	public SceneSprite parent;

	private Texture texture;

	/** Only the normal texture is drawn by this stand-in. */
	public void setTextures(Texture normal, Texture focused, Texture disabled) {
		texture = normal;
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** Draws at the scene origin srcX, srcY plus the sprite's own x, y; the text wraps at spaces. */
	public void render(Object graphics, boolean rotOri, int srcX, int srcY, float objRot, boolean keepOri) {
		Graphics g = ((Bitmap) graphics).graphics;
		int left = srcX + x;
		int top = srcY + y;
		if (fill != -1) {
			g.setColor(fill);
			g.fillRect(left, top, width, height);
		}
		if (texture != null) {
			g.drawImage(texture.image, left + width / 2, top + height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (text != null) {
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					textSize < 11 ? Font.SIZE_SMALL : textSize < 18 ? Font.SIZE_MEDIUM : Font.SIZE_LARGE);
			g.setFont(font);
			g.setColor(0xFFFFFF);
			String rest = text;
			for (int lineTop = top + textOffsetY; rest.length() > 0; lineTop += font.getHeight()) {
				int end = rest.length();
				while (font.stringWidth(rest.substring(0, end)) > width && rest.lastIndexOf(' ', end - 1) > 0) {
					end = rest.lastIndexOf(' ', end - 1);
				}
				g.drawString(rest.substring(0, end), left + width / 2, lineTop, Graphics.HCENTER | Graphics.TOP);
				rest = rest.substring(end).trim();
			}
		}
	}
}
