/*
 * Static helpers with no state: int packing into a Point, drawing order within a scene, and a
 * pulsing text size.
 */
package com.dorrenix.smartbunny._gamebase;

import com.dorrenix.minifc.gameengine.sprite.SceneSprite;
import com.dorrenix.minifc.gameengine.sprite.Sprite;

/**
 * Helpers shared by the games.
 */
public class MiscUtil {
	/** Packs two 16-bit numbers in one int, the first in the high half. */
	public static int putNumbersTo1616(int high, int low) {
		// The high half keeps its sign across the round trip (-32768..32767). The low half comes
		// back as 0..65535, so a negative low does not. Example: (3, 5) packs to 0x00030005 =
		// 196613.
		return (high << 16) | (low & 0xFFFF);
	}

	/** Unpacks an Integer made by putNumbersTo1616: the high half in x, the low half in y. */
	public static void getNumbersFrom1616(Object packed, Point numbers) {
		int value = ((Integer) packed).intValue();
		// The arithmetic shift keeps the high half's sign; the mask makes the low half unsigned.
		// 196613 gives x 3, y 5.
		numbers.set(value >> 16, value & 0xFFFF);
	}

	/** Moves the sprite to the end of its scene, so it is drawn over the others. */
	public static void bringToTop(Sprite sprite) {
		// The parent must be set, or this throws. removeElement drops the first occurrence, so the
		// sprite ends up in the list once.
		sprite.parent.sprites.removeElement(sprite);
		sprite.parent.sprites.addElement(sprite);
	}

	/** Pulses the size of the scene's texts around the given size, once a second. */
	public static void changeSpriteTextSize(SceneSprite scene, int size, float time) {
		// A sine of period 1 in time, swing ±4, truncated toward zero. Size 12 gives 16 at time
		// 0.25, 8 at 0.75 and 12 at 0.5.
		int textSize = size + (int) (4 * Math.sin(time * 2 * Math.PI));
		for (int i = 0; i < scene.sprites.size(); i++) {
			((Sprite) scene.sprites.elementAt(i)).textSize = textSize;
		}
	}
}
