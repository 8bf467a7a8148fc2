package com.dorrenix.minifc.gameengine.sprite;

import java.util.Vector;

/**
 * Stand-in for the minifc engine, which cannot be had: a scene draws its own rectangle, then its
 * sprites in order, each at the scene's origin.
 */
public class SceneSprite extends Sprite {
	/** Draws each sprite of a scene in place of Sprite.render. */
	public interface SpriteRenderingListener {
		void renderSprite(Sprite target, Object graphics, boolean rotOri, int srcX, int srcY, float objRot, boolean keepOri);
	}

	/** Told when a tapped item of the scene is activated. */
	public interface FocusItemActiveListener {
		void focusItemActive(SceneSprite scene, Sprite item);
	}

	/** The sprites in drawing order. */
	public Vector sprites = new Vector();
	public Sprite focusedItem;
	public SpriteRenderingListener pSpriteRenderingListener;
	public FocusItemActiveListener pFocusItemActiveListener;

	public Sprite getSprite(String name) {
		for (int i = 0; i < sprites.size(); i++) {
			Sprite sprite = (Sprite) sprites.elementAt(i);
			if (sprite.name.equals(name)) {
				return sprite;
			}
		}
		return null;
	}

	public void render(Object graphics, boolean rotOri, int srcX, int srcY, float objRot, boolean keepOri) {
		super.render(graphics, rotOri, srcX, srcY, objRot, keepOri);
		for (int i = 0; i < sprites.size(); i++) {
			Sprite sprite = (Sprite) sprites.elementAt(i);
			if (!sprite.visible) {
				continue;
			}
			if (pSpriteRenderingListener != null) {
				pSpriteRenderingListener.renderSprite(sprite, graphics, rotOri, srcX + x, srcY + y, objRot, keepOri);
			} else {
				sprite.render(graphics, rotOri, srcX + x, srcY + y, objRot, keepOri);
			}
		}
	}
}
