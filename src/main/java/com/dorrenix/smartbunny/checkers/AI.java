/*
 * Chooses the computer's checkers move by alpha-beta minimax over positions built from the
 * Engine's move lists. moveAlphaBeta starts maxValue for red or minValue for black, and these two
 * call each other one ply deeper. Each candidate move is expanded onto a reused helper board via
 * collectMoves and Board.generateNewBoard, until the depth limit or a position with no moves,
 * where evaluate scores the board. Scores are from red's side, so red maximizes and black
 * minimizes. Every level writes its best move into the one shared reference_move, and because the
 * root level writes last, the root's choice is what the caller receives.
 */
package com.dorrenix.smartbunny.checkers;

import com.dorrenix.minifc.miniawt.Application;
import com.dorrenix.minifc.ministl.MathUtil;

import java.util.Vector;

/**
 * <p>
 * <code>AI</code> class is an engine class to compute next move.
 * </p>
 */
public class AI {
	/**
	 * Engine used to generate moves.
	 */
	private Engine pEngine;
	/**
	 * Random weight for fuzzy evaluate().
	 */
	private int iRandomWeight;
	/**
	 * <code>AI()</code> -Basic Constructor thats sets up the strategy pattern for the true checkers engine
	 */
	public AI(Engine engine) {
		pEngine = engine;
		// Each evaluation gets a random jitter bounded by this weight; setRandomWeight caps it at
		// 100.
		iRandomWeight = 10; // 10 point random weight
	}

	/**
	 * <code>evaluate(Board board, int player)</code> -Static evaluate function. Positive values favour red, negative values favour black.
	 * Player 0 is black, player 1 is red.
	 */
	private int evaluate(Board board, int player)
	{
		int iSum = 0;
		// x is the row and y the column, matching the Board accessors' (r, c) order.
		for (int x = 0; x < 8; x++)
		{
			for (int y = 0; y < 8; y++)
			{

				if (board.isBlackPawn(x, y))
				{
					iSum -= 100;
					// Advancement bonus: black pawns promote at row 0, so the squared distance
					// from row 7 rewards them; a black pawn on row 1 scores -100 - 6*4*6 = -244.
					iSum -= (7 - x) * 4 * (7 - x);
					// Capture threats count only for the side being evaluated, and are worth one
					// extra pawn.
					if( player == Checkers.PLAYER_BLACK && pEngine.canCapture(board, x, y) )
						iSum -= 100;
				}else if (board.isBlackKing(x, y))
				{
					iSum -= 300;
					// A king on an edge row or column loses 10 points per edge, so a corner king
					// is worth 20 less than a central one.
					if (x == 0 || x == 7)
						iSum += 10;
					if (y == 0 || y == 7)
						iSum += 10;
					if( player == Checkers.PLAYER_BLACK && pEngine.canCapture(board, x, y) )
						iSum -= 100;
				} 
				else if (board.isRedPawn(x, y))
				{
					iSum += 100;
					// Mirror of the black bonus: red promotes at row 7, so a red pawn on row 6
					// adds 100 + 4*36 = 244.
					iSum += 4 * x * x;
					if( player == Checkers.PLAYER_RED && pEngine.canCapture(board, x, y) )
						iSum += 100;
				}else if (board.isRedKing(x, y))
				{
					iSum += 300;
					if (x == 0 || x == 7) iSum -= 10;
					if (y == 0 || y == 7) iSum -= 10;
					if( player == Checkers.PLAYER_RED && pEngine.canCapture(board, x, y) )
						iSum += 100;
				}

			}
		}
		// fuzzy logic
		int iRandVal = MathUtil.random(0, iRandomWeight - 1);
		// Odd draws stay positive and even draws are negated, so a draw of 3 adds 3 and a draw of
		// 4 subtracts 4; equally scored moves are therefore not always ranked the same way.
		iRandVal *= (iRandVal & 1 )!= 0 ? 1 : -1;
		iSum += iRandVal;
		return iSum;
	}

	/**
	 * <code>maxValue(Board board, Move reference_move, int search_depth, int depth, int alpha, int beta)</code> -AlphaBeta Algo with
	 * -Integer.MAX_VALUE as alpha and Integer.MAX_VALUE as beta. Part of the AlphaBeta alg takes place in the method. <code>reference_move</code>
	 * is sent by reference so that the maxValue can populate this move.
	 */

	private int maxValue(Board board, Move reference_move, int search_depth,int depth, int alpha, int beta) {
		Vector moves = new Vector();
		collectMoves(board, moves, Checkers.PLAYER_RED);
		// A side with no moves, or a search at the depth limit, is scored statically; this returns
		// before reference_move is touched, so a search_depth of 0 leaves it unset.
		if (moves.size() == 0 || depth == search_depth) {
			// terminal evaluation
			moves.removeAllElements();
			return evaluate(board, Checkers.PLAYER_RED);
		} else {
			// Defaults to the first move, which is kept when no child scores above alpha.
			Move bestMove = (Move) moves.elementAt(0);
			// A lone move at the root is taken without searching, and the returned value is then
			// just the incoming alpha.
			if(depth > 0 || moves.size() > 1)
			{
				// One scratch board serves all children: generateNewBoard overwrites it on each
				// iteration, and each recursive call builds its own.
				Board helperBoard = new Board();
				for (int i = 0; i < moves.size(); i++) {
					Move nextMove = (Move) moves.elementAt(i);
					int cutvalue;
					board.generateNewBoard(helperBoard, nextMove);
					cutvalue = minValue(helperBoard, reference_move, search_depth, depth + 1,alpha, beta);
					if (cutvalue > alpha) {
						bestMove = nextMove;
						alpha = cutvalue;
					}
					// Cutoff: the minimizing level above already has a result of at most beta, so
					// the remaining moves cannot change its choice.
					if (alpha >= beta) {
						break;
					}
				}
			}
			// Deeper calls also write into reference_move, so this write must follow the loop for
			// the root's move to be the one left there.
			reference_move.clone(bestMove);
			moves.removeAllElements();
			return alpha;
		}
	}

	private void collectMoves(Board board, Vector moves, int player)
	{
		Vector movable_pieces = new Vector();
		// Moves for every piece the Engine reports as movable are appended to the caller's vector.
		pEngine.generateMovablePiecesVector(board, player, movable_pieces);
		for (int i = 0; i < movable_pieces.size(); i++)
		{
			Cell curPiece = (Cell) movable_pieces.elementAt(i);
			pEngine.generateMoveVectorForPiece(board,
					curPiece.row,
					curPiece.col,
					moves);
		}
	}
	/**
	 * <code>minValue(Board board, Move reference_move, int search_depth, int depth, int alpha, int beta)</code> -AlphaBeta Algo with
	 * -Integer.MAX_VALUE as alpha and Integer.MAX_VALUE as beta. Part of the AlphaBeta alg takes place in the method. Reference move is sent
	 * by reference so that the minValue can populate this move.
	 */

	private int minValue(Board board, Move reference_move, int search_depth, int depth, int alpha, int beta) {
		Vector moves = new Vector();
		collectMoves(board, moves, Checkers.PLAYER_BLACK);
		if (moves.size() == 0 || depth == search_depth) {
			//terminal evaluation
			moves.removeAllElements();
			return evaluate(board, Checkers.PLAYER_BLACK);
		} else {
			Move bestMove = (Move) moves.elementAt(0);
			// Mirror of maxValue: black lowers beta instead of raising alpha, and the first move
			// is kept when none scores below beta.
			if(depth > 0 || moves.size() > 1)
			{
				Board helperBoard = new Board();
				for (int i = 0; i < moves.size(); i++) {
					Move nextMove = (Move) moves.elementAt(i);
					int cutvalue;
					board.generateNewBoard(helperBoard, nextMove);
					cutvalue = maxValue(helperBoard, reference_move, search_depth, depth + 1, alpha, beta);
					if (cutvalue < beta) {
						bestMove = nextMove;
						beta = cutvalue;
					}
					if (alpha >= beta) {
						break;
					}
				}
			}
			reference_move.clone(bestMove);
			moves.removeAllElements();
			return beta;
		}
	}

	/** Get Random Weight
	 */
	public int getRandomWeight()
	{
		return iRandomWeight;
	}

	/**
	 * <code>moveAlphaBeta(Board board, Move reference_move, int player, int search_depth)</code> -Runs the alpha-beta search for the given
	 * player up to <code>search_depth</code> and stores the chosen move in <code>reference_move</code>.
	 */
	public void moveAlphaBeta(Board board, Move reference_move, int player, int search_depth)
	{
		if(player == Checkers.PLAYER_RED)
		{
			// Starts with a full window; -Integer.MAX_VALUE rather than Integer.MIN_VALUE keeps
			// the two bounds symmetric.
			maxValue( board, reference_move, search_depth, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
		}else
		{
			minValue( board, reference_move, search_depth, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
		}
		// Zero moves here means the root hit its terminal case: either no legal moves or a
		// search_depth of 0.
		if(reference_move.numMoves() == 0)
		{
			Application.println("Alpha Beta Search Couldn't Generate a Move! Invalid search depth");
		}
	}

	/** Set Random Weight
	 */
	public void setRandomWeight(int newRandWeight)
	{
		// Values above 100 are clamped to 100.
		iRandomWeight = Math.min(newRandWeight,100);
	}
}
