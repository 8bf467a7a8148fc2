package com.dorrenix.minifc.miniawt;

import com.dorrenix.minifc.gameengine.sprite.SceneSprite;
import com.dorrenix.minifc.gameengine.sprite.Sprite;
import com.dorrenix.minifc.miniawt.gdi.Bitmap;
import com.dorrenix.minifc.ministl.Properties;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the minifc engine, which cannot be had: a window holds the scenes of its loaded
 * template, renders them and picks the topmost visible sprite under a tap.
 */
public class Window {
	public static final int MOUSE_PRESSED = 1;

	/** The scenes in drawing order. */
	protected Vector scenes = new Vector();
	/** While set, taps reach only this scene. */
	protected SceneSprite modalScene;
	/** The sprite under the last tap. */
	protected Sprite pickedSprite;
	/** Set when the window draws its own focus, so the engine's focus frame is not drawn. */
	protected boolean customFocusBox;

	/**
	 * Reads a template: each line is a sprite, by name, with its attributes; a line with
	 * type="scene" starts a scene, and the sprites that follow belong to it.
	 */
	protected void loadTemplate(String base, String fileName) {
		Properties template = new Properties();
		template.load(base, fileName);
		scenes.removeAllElements();
		modalScene = null;
		customFocusBox = false;
		SceneSprite scene = null;
		for (int i = 0; i < template.names.size(); i++) {
			Hashtable attributes = (Hashtable) template.attributes.elementAt(i);
			boolean isScene = "scene".equals(attributes.get("type"));
			Sprite sprite = isScene ? new SceneSprite() : new Sprite();
			sprite.name = (String) template.names.elementAt(i);
			sprite.setLocation(attribute(attributes, "x", 0), attribute(attributes, "y", 0));
			sprite.setSize(attribute(attributes, "w", 0), attribute(attributes, "h", 0));
			sprite.fill = attribute(attributes, "fill", -1);
			sprite.textSize = attribute(attributes, "size", sprite.textSize);
			sprite.textOffsetY = attribute(attributes, "textOffsetY", 0);
			sprite.visible = !"false".equals(attributes.get("visible"));
			sprite.action = (String) attributes.get("action");
			sprite.setText((String) attributes.get("text"));
			if (isScene) {
				scene = (SceneSprite) sprite;
				scenes.addElement(scene);
			} else {
				sprite.parent = scene;
				scene.sprites.addElement(sprite);
			}
		}
	}

	private static int attribute(Hashtable attributes, String name, int defaultValue) {
		String value = (String) attributes.get(name);
		if (value == null) {
			return defaultValue;
		}
		return name.equals("fill") ? Integer.parseInt(value, 16) : Integer.parseInt(value);
	}

	public void preRender(float frameTime) {
	}

	public void render(Graphics g) {
		Bitmap bitmap = new Bitmap(g);
		for (int i = 0; i < scenes.size(); i++) {
			SceneSprite scene = (SceneSprite) scenes.elementAt(i);
			if (scene.visible) {
				scene.render(bitmap, false, 0, 0, 0.0f, false);
				Sprite focused = scene.focusedItem;
				if (!customFocusBox && focused != null) {
					g.setColor(0xFFFF00);
					g.drawRect(scene.x + focused.x, scene.y + focused.y, focused.width - 1, focused.height - 1);
				}
			}
		}
	}

	/**
	 * Picks the topmost visible sprite under the tap. The scene's focus listener, where it has one,
	 * is told of it; else it goes to handleCanvasMouseEvent.
	 */
	public void mousePressed(int x, int y) {
		pickedSprite = null;
		for (int i = scenes.size() - 1; i >= 0 && pickedSprite == null; i--) {
			SceneSprite scene = (SceneSprite) scenes.elementAt(i);
			if (!scene.visible || (modalScene != null && scene != modalScene)) {
				continue;
			}
			for (int j = scene.sprites.size() - 1; j >= 0 && pickedSprite == null; j--) {
				Sprite sprite = (Sprite) scene.sprites.elementAt(j);
				int spriteX = x - scene.x - sprite.x;
				int spriteY = y - scene.y - sprite.y;
				if (sprite.visible && spriteX >= 0 && spriteY >= 0 && spriteX < sprite.width && spriteY < sprite.height) {
					pickedSprite = sprite;
					scene.focusedItem = sprite;
					if (scene.pFocusItemActiveListener != null) {
						scene.pFocusItemActiveListener.focusItemActive(scene, sprite);
					} else {
						handleCanvasMouseEvent(this, MOUSE_PRESSED, x, y);
					}
				}
			}
		}
	}

	public void handleCanvasMouseEvent(Window srcWnd, int mouseEvent, int mouseX, int mouseY) {
	}
}
