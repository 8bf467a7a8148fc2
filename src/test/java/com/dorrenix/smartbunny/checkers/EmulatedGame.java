/*
 * Base for the tests that drive the real game. startEmulator boots the MIDlet once per class and
 * keeps it in app. Every other helper either runs its work on the MIDP event thread through
 * onEventThread or waits there, so the game's state is read only after queued events are handled.
 * Board positions are written straight into the private cells array by reflection.
 */
package com.dorrenix.smartbunny.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator, headless, and taps it as a player would. Each test class runs
 * in a JVM of its own, so each has a fresh app.
 */
abstract class EmulatedGame {
	/**
	 * Shared by every test of a class, so each test starts from whatever state the previous one
	 * left; most call newGame first.
	 */
	static App app;

	@BeforeClass
	public static void startEmulator() throws Exception {
		// The MIDlet is loaded with the system class loader, so it uses the same classes the test
		// casts to and reads by reflection.
		Headless.main(new String[] { "--appclassloader", "system", App.class.getName() });
		// Polls at most 200 × 50 ms, about 10 s, until the current MIDlet is an App whose desktop
		// is shown.
		for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof App
				&& ((App) MIDletBridge.getCurrentMIDlet()).desktop.isShown()); i++) {
			Thread.sleep(50);
		}
		app = (App) MIDletBridge.getCurrentMIDlet();
		// An empty job flushes the events that startup queued.
		onEventThread(() -> { });
	}

	/** Runs the job on the event thread, after the events queued before it, and waits for it. */
	static void onEventThread(Runnable job) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// MIDP's callSerially runs the job after the events already queued.
		Display.getDisplay(app).callSerially(() -> {
			try {
				job.run();
			} finally {
				// In finally, so a job that throws still releases the wait. Its exception stays on
				// the event thread and does not reach the test.
				done.countDown();
			}
		});
		// The test fails if the job has not finished within 60 s.
		assertTrue(done.await(60, TimeUnit.SECONDS));
	}

	/** Taps the screen and waits until the game has handled the tap, the computer's reply included. */
	static void tap(int x, int y) throws InterruptedException {
		MIDletBridge.getMIDletAccess(app).getDisplayAccess().pointerPressed(x, y);
		onEventThread(() -> { });
	}

	static void tapCell(int row, int col) throws InterruptedException {
		// Cells are 20 px wide from a board origin of (8, 20); this taps each cell's centre. Cell
		// (5, 2) gives (58, 130).
		tap(18 + col * 20, 30 + row * 20);
	}

	/** Goes back to the main menu and starts a new game from it. */
	static void newGame() throws InterruptedException {
		// Reloading the menu first makes this work from any page; (88, 115) then hits the menu's
		// new-game item.
		onEventThread(() -> app.gotoPage(app.pPage, "MainEntry.txt"));
		tap(88, 115);
	}

	static Canvas canvas() {
		return (Canvas) app.pCanvas;
	}

	static Checkers checkers() {
		return (Checkers) field(canvas(), "checkers");
	}

	static String status() {
		return canvas().sceneGame.getSprite("sptStatusBar").text;
	}

	/** Sets the pieces: one string a row, b and r for pawns, B and R for kings, . for empty. */
	static void setBoard(String... rows) throws InterruptedException {
		onEventThread(() -> {
			// Both steps run on the event thread, so no paint sees a half-written board.
			setCells((Board) field(checkers(), "board"), rows);
			canvas().drawAllPieces();
		});
	}

	static void setCells(Board board, String... rows) {
		int[][] cells = (int[][]) field(board, "cells");
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				// Each character becomes its index in ".rbRB", 0 to 4, and any other character
				// becomes -1. Eight rows of at least eight characters are needed, or charAt
				// throws.
				cells[row][col] = ".rbRB".indexOf(rows[row].charAt(col));
			}
		}
	}

	static int countPieces(int state) {
		int count = 0;
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				count += checkers().getCellState(row, col) == state ? 1 : 0;
			}
		}
		return count;
	}

	/** The colour at a point of the screen as the game draws it now. */
	static int pixel(int x, int y) throws InterruptedException {
		// 176 × 220 off-screen image. The current window draws into it on the event thread.
		Image screen = Image.createImage(176, 220);
		onEventThread(() -> app.desktop.window.render(screen.getGraphics()));
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops the alpha byte, leaving 0xRRGGBB.
		return rgb[0] & 0xFFFFFF;
	}

	static void assertMessageBox(String text) {
		assertTrue(canvas().sceneMsgBox.visible);
		assertEquals(text, canvas().sceneMsgBox.getSprite("sptMsgText").text);
	}

	static Object field(Object owner, String name) {
		try {
			// Only fields declared on the owner's own runtime class are found; one inherited from
			// a superclass fails with AssertionError.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
