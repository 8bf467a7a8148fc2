/*
 * Queued sprites are moved along straight lines on the caller's thread. Each frame is painted
 * through the canvas before the next step, so perform blocks for the delay plus the slide time.
 * Queues are emptied after each run.
 */
package com.dorrenix.smartbunny._gamebase;

import com.dorrenix.minifc.gameengine.sprite.Sprite;

import java.util.Vector;

/**
 * Slides sprites from where they stand to their targets, drawing each frame on the canvas.
 */
public class Slideable {
	private GenericCanvas canvas;
	private Vector sprites = new Vector();
	/** For each sprite: start x, start y, target x, target y. */
	private Vector paths = new Vector();

	public Slideable(GenericCanvas canvas) {
		this.canvas = canvas;
	}

	public void addSlidingObject(Sprite sprite, int x, int y) {
		sprites.addElement(sprite);
		// The start is taken now, so a sprite moved between this call and perform jumps back to
		// where it stood here.
		paths.addElement(new int[] { sprite.x, sprite.y, x, y });
	}

	/**
	 * Waits delay milliseconds, then slides the sprites over the given seconds and returns when
	 * they stand at their targets. The slide runs once: loop is not supported.
	 */
	public void perform(int delay, boolean loop, float seconds) {
		try {
			Thread.sleep(delay);
			long start = System.currentTimeMillis();
			float done = 0.0f;
			while (done < 1.0f) {
				// Fraction of the slide done, capped at 1 so the last frame sets each sprite
				// exactly on its target. With seconds 0.5, a sprite going from x 10 to x 50 sits
				// at 10 + (int)(40 * 0.5) = 30 after 250 ms.
				done = Math.min(1.0f, (System.currentTimeMillis() - start) / (seconds * 1000));
				for (int i = 0; i < sprites.size(); i++) {
					int[] path = (int[]) paths.elementAt(i);
					((Sprite) sprites.elementAt(i)).setLocation(path[0] + (int) ((path[2] - path[0]) * done),
							path[1] + (int) ((path[3] - path[1]) * done));
				}
				// Paints this frame before the next step.
				canvas.startCanvas();
				// About 20 ms between frames, plus the paint time.
				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
		}
		// Runs after a normal end and after an interruption, so every perform starts with empty
		// queues. Sprites must be added again before the next run.
		sprites.removeAllElements();
		paths.removeAllElements();
	}
}
