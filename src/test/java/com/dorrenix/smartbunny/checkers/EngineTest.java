/*
 * Runs the computer's search and the move generator on boards built in memory, with no emulator.
 * The pool of cells must exist first, since Board.getCell is used. Each case sets the pieces
 * through EmulatedGame.setCells and checks the entries of the resulting Move.
 */
package com.dorrenix.smartbunny.checkers;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The computer's moves: a jump goes on while it can, but not past a crowning, and pawns head for the far row. */
public class EngineTest {
	@BeforeClass
	public static void createCells() {
		// Once per class, before any Board is built.
		Board.initCellPool();
	}

	/**
	 * Red searches to depth 3, and the move found is applied. Every position given here lets red
	 * capture all black pieces in one turn, so none may be left.
	 */
	private static Move computerMove(String... rows) throws Exception {
		Board board = new Board();
		EmulatedGame.setCells(board, rows);
		Move move = new Move();
		new AI(new Engine()).moveAlphaBeta(board, move, Checkers.PLAYER_RED, 3);
		board.applyMove(move);
		assertEquals(0, board.getNumBlackPieces());
		return move;
	}

	@Test
	public void theComputerChainsItsJumps() throws Exception {
		// Red pawn (1, 1) jumps (2, 2), then (4, 4). Going by these assertions, one hop adds three
		// entries, so two hops give six, the last on (5, 5).
		Move move = computerMove("........", ".r......", "..b.....", "........", "....b...", "........", "........", "........");
		assertEquals(6, move.numMoves());
		assertEquals(5, move.getMove(5).row);
		assertEquals(5, move.getMove(5).col);
	}

	@Test
	public void aCrowningJumpEndsTheChain() throws Exception {
		// Red (5, 2) jumps black (6, 3) and lands on row 7. One hop gives three entries, the last
		// on row 7.
		Move move = computerMove("........", "........", "........", "........", "........", "..r.....", "...b....", "........");
		assertEquals(3, move.numMoves());
		assertEquals(7, move.getMove(2).row);
	}

	@Test
	public void theComputerPushesAPawnRatherThanMoveItsKing() throws Exception {
		Board board = new Board();
		// Red pawn (2, 0), red king (4, 4), black king (7, 7), searched to depth 1. The move must
		// start on row 2 and end on row 3, so it is the pawn that steps.
		EmulatedGame.setCells(board, "........", "........", "r.......", "........", "....R...", "........", "........", ".......B");
		Move move = new Move();
		new AI(new Engine()).moveAlphaBeta(board, move, Checkers.PLAYER_RED, 1);
		assertEquals(2, move.getMove(0).row);
		assertEquals(3, move.getMove(1).row);
	}

	@Test
	public void aPieceInACaptureChainIsTheOnlyOneThatMoves() throws Exception {
		Board board = new Board();
		EmulatedGame.setCells(board, "........", "........", "........", "........", "........", "........", "b.b.....", "........");
		// Black (6, 0) could move as well, but the forced piece is the only one listed.
		// assertEquals on Cell compares identity, so the generator must return this pooled object.
		board.forcedBlackPiece = Board.getCell(6, 2);
		Vector movable = new Vector();
		new Engine().generateMovablePiecesVector(board, Checkers.PLAYER_BLACK, movable);
		assertEquals(1, movable.size());
		assertEquals(board.forcedBlackPiece, movable.elementAt(0));
	}
}
