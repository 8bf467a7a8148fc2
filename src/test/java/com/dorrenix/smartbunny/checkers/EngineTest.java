package com.dorrenix.smartbunny.checkers;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The computer's moves: a jump goes on while it can, but not past a crowning. */
public class EngineTest {
	@BeforeClass
	public static void createCells() {
		Board.initCellPool();
	}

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
		Move move = computerMove("........", ".r......", "..b.....", "........", "....b...", "........", "........", "........");
		assertEquals(6, move.numMoves());
		assertEquals(5, move.getMove(5).row);
		assertEquals(5, move.getMove(5).col);
	}

	@Test
	public void aCrowningJumpEndsTheChain() throws Exception {
		Move move = computerMove("........", "........", "........", "........", "........", "..r.....", "...b....", "........");
		assertEquals(3, move.numMoves());
		assertEquals(7, move.getMove(2).row);
	}
}
