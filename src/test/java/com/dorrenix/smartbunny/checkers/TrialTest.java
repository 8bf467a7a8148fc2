/*
 * Uses up the trial through the app's counter, then checks that the trial box stops play in every
 * later game. Finally it taps Exit and waits for the emulator to drop the MIDlet.
 */
package com.dorrenix.smartbunny.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The trial's end, then the way out of the MIDlet. Runs in a JVM of its own: it uses up the trial. */
public class TrialTest extends EmulatedGame {
	@Test
	public void theTrialEndsAtTheThirtiethMoveAndExitEndsTheMidlet() throws Exception {
		newGame();
		// 29 counted moves, each returning false, so the player's move below is the 30th.
		for (int move = 1; move < 30; move++) {
			assertFalse(app.updateActionCounter());
		}
		tapCell(5, 2);
		tapCell(4, 3);
		assertMessageBox("The trial is over. Thank you for playing!");
		assertEquals("Thinking...", status());
		// Red's row-2 pieces on columns 1, 3, 5 and 7 have not moved.
		for (int col = 0; col < 8; col += 2) {
			assertEquals(Board.RED, checkers().getCellState(2, col + 1)); // no reply from the computer
		}

		tap(87, 140); // OK
		// OK leads back to the menu, not out of the MIDlet, so this App sets reenterByGotoPage.
		assertSame(app.pPage, app.desktop.window);
		tap(88, 115);
		tapCell(5, 2);
		tapCell(4, 3);
		// The counter is not reset by a new game, so the first move again ends the trial.
		assertMessageBox("The trial is over. Thank you for playing!");
		tap(87, 140);

		// Pressed directly rather than through tap, which would wait on the event thread of a
		// MIDlet that is being destroyed.
		MIDletBridge.getMIDletAccess(app).getDisplayAccess().pointerPressed(88, 165); // Exit
		// Waits at most 100 × 50 ms for the emulator to drop the MIDlet.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == app; i++) {
			Thread.sleep(50);
		}
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
		// The canvas's game state is cleared once the MIDlet is destroyed.
		assertNull(field(canvas(), "selectionPoint"));
	}
}
