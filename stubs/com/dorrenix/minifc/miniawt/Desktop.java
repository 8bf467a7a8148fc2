package com.dorrenix.minifc.miniawt;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the minifc engine, which cannot be had: the screen. It paints the current Window,
 * passes a pointer tap to it, and runs the frame loop while it is shown.
 */
public class Desktop extends Canvas implements Runnable {
	/** Virtual pixels to screen pixels, 16.16 fixed point. */
	public static int scaling = 65536;

	public Window window;

	private boolean shown;
	private long lastFrameTime;

	public Desktop() {
		setFullScreenMode(true);
	}

	public static int virtualToDesktop(int value) {
		return (int) (((long) value * scaling) >> 16);
	}

	protected void showNotify() {
		shown = true;
		new Thread(this).start();
	}

	protected void hideNotify() {
		shown = false;
	}

	/** The frame loop: each frame is painted on the event thread, which calls preRender first. */
	public void run() {
		while (shown) {
			repaint();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected void paint(Graphics g) {
		long now = System.currentTimeMillis();
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (window != null) {
			window.preRender(lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1000.0f);
			window.render(g);
		}
		lastFrameTime = now;
	}

	protected void pointerPressed(int x, int y) {
		if (window != null) {
			window.mousePressed(x, y);
		}
	}
}
