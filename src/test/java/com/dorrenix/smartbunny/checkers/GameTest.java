/*
 * Plays whole games by screen taps. Each tap waits until the game and the computer's reply are
 * done, so the status bar, cell states and pixels can be checked straight after. Positions are
 * forced with setBoard in the middle of a game, and results come from taps on the message box at
 * (50, 140) for Yes, (125, 140) for No and (46, 210) for the Draw button.
 */
package com.dorrenix.smartbunny.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorrenix.minifc.gameengine.sprite.Sprite;
import com.dorrenix.smartbunny._gamebase.Point;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The game as a player meets it: menu, board, moves, the computer's replies and the message boxes. */
public class GameTest extends EmulatedGame {
	@Test
	public void menuPulsesAndNewGameShowsTheBoard() throws Exception {
		onEventThread(() -> app.gotoPage(app.pPage, "MainEntry.txt"));
		assertSame(app.pPage, app.desktop.window);
		Sprite title = app.pPage.getScene("MainMenu").getSprite("sptTitle");
		Set<Integer> sizes = new HashSet<>();
		// Ten samples 100 ms apart. More than one distinct size shows the menu title's size
		// changes over time.
		for (int i = 0; i < 10; i++, Thread.sleep(100)) {
			sizes.add(title.textSize);
		}
		assertTrue(sizes.size() > 1);

		tap(88, 115);
		assertSame(canvas(), app.desktop.window);
		assertEquals("You go first!", status());
		assertEquals(12, countPieces(Board.RED));
		assertEquals(12, countPieces(Board.BLACK));
		assertEquals(3, field(checkers(), "difficulty")); // Setting.txt: selected="1"
		// tapCell's formula for cell (0, 1) gives (38, 30), the centre of that cell.
		assertEquals(0xC80000, pixel(18 + 20, 30)); // red pawn on (0, 1)
		// Cell (1, 0) has its top-left at (8, 40); 2 px inside it lies clear of any piece.
		assertEquals(0x501400, pixel(8 + 2, 20 + 20 + 2)); // corner of the dark cell (1, 0)
	}

	@Test
	public void aMoveIsAnsweredByTheComputer() throws Exception {
		newGame();
		tapCell(5, 2);
		assertEquals("Select a Target...", status());
		Point selection = new Point();
		checkers().getLastRowColumnSelection(selection);
		assertEquals(5, selection.x);
		assertEquals(2, selection.y);
		// 2 px inside cell (5, 2), whose top-left is (48, 120), shows the selection colour.
		assertEquals(0xFF0000, pixel(8 + 2 * 20 + 2, 20 + 5 * 20 + 2));

		tapCell(4, 3);
		assertEquals(Board.BLACK, checkers().getCellState(4, 3));
		assertEquals(Board.EMPTY, checkers().getCellState(5, 2));
		assertEquals("Your Move.", status());
		assertEquals(12, countPieces(Board.RED));
		int redOnStartRows = 0;
		for (int col = 0; col < 8; col++) {
			redOnStartRows += checkers().getCellState(2, col) == Board.RED ? 1 : 0;
		}
		// Of red's four row-2 pieces, three stay, so the reply came from that row. No capture was
		// possible, so red still has 12.
		assertEquals(3, redOnStartRows); // the computer moved a piece of its front row
	}

	@Test
	public void refusedSelectionsSayWhy() throws Exception {
		newGame();
		// At the start, (7, 0) is boxed in by black's own pieces. (4, 1) is empty, (2, 1) is red,
		// and (4, 2) is not a step away from (5, 0).
		tapCell(7, 0);
		assertEquals("Piece is stuck.", status());
		tapCell(4, 1);
		assertEquals("Invalid Selection!", status());
		tapCell(2, 1);
		assertEquals("Invalid Selection!", status());
		tapCell(5, 0);
		tapCell(4, 2);
		assertEquals("Invalid Move!", status());

		// Black (5, 2) can jump red (4, 3), so a step by (5, 6), or a step by (5, 2) to (4, 1), is
		// refused and the piece stays.
		setBoard("........", "........", "........", "........", "...r....", "..b...b.", "........", "........");
		tapCell(5, 6);
		assertEquals("Must Jump!", status());
		tapCell(5, 2);
		tapCell(4, 1);
		assertEquals("Invalid Move!", status());
		assertEquals(Board.BLACK, checkers().getCellState(5, 2));
	}

	@Test
	public void doubleJumpKeepsThePieceInPlayAndWinsTheGame() throws Exception {
		newGame();
		// Black (6, 1) jumps (5, 2) to (4, 3) and may jump (3, 4) next. While that chain is open
		// the turn stays black's, and (7, 6) may not move.
		setBoard("........", "........", "........", "....r...", "........", "..r.....", ".b......", "......b.");
		tapCell(6, 1);
		tapCell(4, 3);
		assertEquals(Board.EMPTY, checkers().getCellState(5, 2));
		assertEquals("Your Move.", status());
		tapCell(7, 6);
		assertEquals("Invalid Selection!", status());
		tapCell(2, 5);
		assertEquals(Board.BLACK, checkers().getCellState(2, 5));
		assertEquals(0, countPieces(Board.RED));
		assertEquals("Black Wins!", status());
		assertMessageBox("You Win! Play Again?");

		// The message box is the modal scene, so the Draw button below it is not reached.
		tap(46, 210); // modal: the Draw button is not reached
		assertMessageBox("You Win! Play Again?");
		tap(50, 140); // Yes
		assertFalse(canvas().sceneMsgBox.visible);
		assertEquals("You go first!", status());
		assertEquals(12, countPieces(Board.RED));
	}

	@Test
	public void aPawnOnTheFarRowIsCrowned() throws Exception {
		newGame();
		// Black (1, 2) steps to (0, 1), row 0, and is crowned; the king is drawn in grey. Red then
		// steps (0, 7) to (1, 6).
		setBoard(".......r", "..b.....", "........", "........", "........", "........", "........", "........");
		tapCell(1, 2);
		tapCell(0, 1);
		assertEquals(Board.BKING, checkers().getCellState(0, 1));
		assertEquals(0x6E6E6E, pixel(18 + 20, 30));
		assertEquals(Board.RED, checkers().getCellState(1, 6));
	}

	@Test
	public void theComputerTakesTheLastPieceAndNoLeavesForTheMenu() throws Exception {
		newGame();
		// Black's step to (4, 3) lets red (3, 2) jump it to (5, 4), which takes black's last
		// piece.
		setBoard("........", "........", "........", "..r.....", "........", "..b.....", "........", "........");
		tapCell(5, 2);
		tapCell(4, 3);
		assertEquals(0, countPieces(Board.BLACK));
		assertEquals(Board.RED, checkers().getCellState(5, 4));
		assertEquals("Red Wins!", status());
		assertMessageBox("You Lost! Play Again?");

		tap(125, 140); // No
		assertSame(app.pPage, app.desktop.window);
		assertEquals("MainEntry.txt", app.pPage.getTemplateName());
		// After No, the game has gone back to the menu and the canvas no longer holds a game.
		assertNull(field(canvas(), "checkers"));
	}

	@Test
	public void declaringADrawAsksToPlayAgain() throws Exception {
		newGame();
		tap(46, 210);
		assertMessageBox("Declare Draw?");
		// No closes the box and leaves the game as it was.
		tap(125, 140); // No
		assertFalse(canvas().sceneMsgBox.visible);
		assertEquals("You go first!", status());

		tapCell(5, 2);
		tapCell(4, 3);
		tap(46, 210);
		tap(50, 140); // Yes
		// A second box, opened by the answer to the first.
		assertMessageBox("Play Again?");
		tap(50, 140); // Yes
		assertSame(canvas(), app.desktop.window);
		assertEquals("You go first!", status());
		// Yes starts a new game: (5, 2) holds black again and (4, 3) is empty.
		assertEquals(Board.BLACK, checkers().getCellState(5, 2));
		assertEquals(Board.EMPTY, checkers().getCellState(4, 3));
	}

	@Test
	public void theComputerOffersADrawAfterAHundredQuietMoves() throws Exception {
		newGame();
		Field quietMoves = Checkers.class.getDeclaredField("quietMoveCount");
		quietMoves.setAccessible(true);
		// Starting the private count at 98 means the one move below is enough for the computer's
		// offer.
		quietMoves.setInt(checkers(), 98);
		tapCell(5, 2);
		tapCell(4, 3);
		assertMessageBox("CPU Would Like to Declare Draw. Accept?");
		tap(50, 140); // Yes
		assertMessageBox("Play Again?");
	}

	@Test
	public void helpOpensAndATapClosesIt() throws Exception {
		newGame();
		// (130, 210) is the help button.
		tap(130, 210);
		assertTrue(canvas().sceneHelp.visible);
		tapCell(5, 2);
		assertFalse(canvas().sceneHelp.visible);
		assertEquals("You go first!", status());
	}
}
