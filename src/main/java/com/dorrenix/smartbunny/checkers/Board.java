/*
 * Holds an 8x8 checkers position as cell codes indexed [row][col] and answers piece, bounds, move
 * and capture queries on it. Red starts on rows 0 to 2 and promotes on row 7, while black starts
 * on rows 5 to 7 and promotes on row 0. applyMove writes a move's path onto the cells, and
 * generateNewBoard combines clone and applyMove so the search can reuse one scratch board. A
 * static pool of one Cell per square is shared by all boards and must be created by initCellPool
 * before getCell is used.
 */
package com.dorrenix.smartbunny.checkers;

import com.dorrenix.minifc.ministl.MathUtil;

/**
 * Class <code>Board</code> is the data structure for the game state
 */

public class Board {
	/**
	 * Cell codes stored in cells; getCellState returns them, and Canvas maps each one to a piece
	 * texture.
	 */
	public static final int EMPTY = 0x0;
	public static final int RED = 0x1;
	public static final int BLACK = 0x2;
	public static final int RKING = 3;
	public static final int BKING = 4;

	/** Cell states of the board */
	private int cells[][];
	/** cellPool to make it easier to use Cell class objs */
	private static Cell cellPool[][] = null;

	/**
	 * Only reset to null here and in clone; they are not copied between boards.
	 */
	public Cell forcedBlackPiece;
	public Cell forcedRedPiece;

	/** Default board constructor * */
	public Board() {
		cells = new int[8][8];
		forcedBlackPiece = null;
		forcedRedPiece = null;
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
				cells[y][x] = EMPTY;
		// Creates the shared pool on first use only; later boards reuse it.
		initCellPool();
	}

	/**
	 * Each true flag adds one piece type to the total, so several flags sum those types, such as
	 * the pawns plus kings of one colour.
	 */
	private int countPieces(boolean countBPawns, boolean countRPawns, boolean countBKings, boolean countRKings) {
		int count = 0;
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++) {
				if (countBPawns && isBlackPawn(y, x))
					count++;
				if (countRPawns && isRedPawn(y, x))
					count++;
				if (countBKings && isBlackKing(y, x))
					count++;
				if (countRKings && isRedKing(y, x))
					count++;
			}
		return count;
	}

	/**
	 * Accesses the Board.cellPool i.e. give a row and column to get the cell at that row and column
	 */
	public static Cell getCell(int row, int col) {
		// Returns the shared instance, so the same object comes back for a coordinate until
		// uninitCellPool runs; it throws if the pool has not been initialized.
		return cellPool[row][col];
	}

	/** Initializes the board.cellPool for access by getCell(row,col) */
	public static void initCellPool() {
		if (cellPool == null) {
			cellPool = new Cell[8][8];
			for (int y = 0; y < 8; y++)
				for (int x = 0; x < 8; x++)
					cellPool[y][x] = new Cell(y, x);
		}
	}

	/** uninitializes the board.cellPool - for cleanup */
	public static void uninitCellPool() {
		if (cellPool != null) {
			for (int y = 0; y < 8; y++) {
				for (int x = 0; x < 8; x++)
					cellPool[y][x] = null;
				cellPool[y] = null;
			}
			cellPool = null;
		}
	}

	/**
	 * <code>applyMove(Move m)</code> -Apply an n-amount of moves to the board state and make them stick. The board state is effectively
	 * updated upon completion of this function
	 */
	public Cell applyMove(Move m) {
		// The first cell of the move holds the piece being moved, and its code is read before the
		// loop empties that cell.
		Cell cell = m.getMove(0);
		int r = cell.row;
		int c = cell.col;
		int myVal = getCellState(r, c);
		int moves = m.numMoves();
		// Every listed cell except the last is emptied and the last one receives the piece, so
		// only cells in the move change; for a red pawn with path (2,1),(3,2), (2,1) becomes EMPTY
		// and (3,2) becomes RED.
		for (int i = 0; i < moves; i++) {
			cell = m.getMove(i);
			r = cell.row;
			c = cell.col;
			if (i == moves - 1) {
				cells[r][c] = myVal;
				boolean wentinking = false;
				// Promotion: a black pawn landing on row 0 or a red pawn landing on row 7 becomes
				// a king of its colour.
				if (isBlackPawn(r, c) && r == 0) {
					wentinking = true;
				}
				if (isRedPawn(r, c) && r == 7) {
					wentinking = true;
				}
				if (wentinking) {
					cells[r][c] = isRed(r, c) ? RKING : BKING;
				}
			} else {
				cells[r][c] = EMPTY;
			}
		}
		// Returns the landing cell.
		return cell;
	}

	/**
	 * <code>areEnemies(int r, int c, int r2, int c2)</code> -Returns true if the cells at the pased in row column pairs are of differing
	 * colors (ie, r,c = red, r2,c2 = black). Obviously, if one is empy, then it is false.
	 */

	public boolean areEnemies(int r, int c, int r2, int c2) {
		// Empty cells are neither colour, so any pair that includes one gives false.
		if ((isBlack(r, c) && isRed(r2, c2)) || (isRed(r, c) && isBlack(r2, c2)))
			return true;
		return false;
	}

	/**
	 * <code>canCapture(int r, int c, int d1, int d2)</code> -Takes r and c as a coordinate on this board and d1, d2 as the direction
	 * offsets and verifies that the direction will yeild a capture 1. Checks boundaries 2. If the enemy is in the d1 d2 direction 3. If the
	 * cell behind the would-be capture is empty
	 */
	public boolean canCapture(int r, int c, int d1, int d2) {
		// make coords for the landing cell
		int newRow = r + d1;
		int newCol = c + d2;
		// The landing cell is two steps out: from (2,1) with offsets (1,1), the jumped cell is
		// (3,2) and the landing cell is (4,3). Only the landing cell is bounds-checked, since the
		// jumped cell lies between it and the start.
		newRow = newRow + d1;
		newCol = newCol + d2;
		if (isOnBoard(newRow, newCol)) { // if we are not on the board return false
			if ((isEmpty(newRow, newCol)) && areEnemies(r, c, r + d1, c + d2))
				return true;// landing cell empty and enemy in between
		}
		return false;
	}

	/**
	 * <code>canMove(int r, int c, int d1, int d2)</code> -Checks boundaries and if the cell in the d1 d2 direction is empty
	 */
	public boolean canMove(int r, int c, int d1, int d2) {
		// make coords for next cell
		int newRow = r + d1;
		int newCol = c + d2;
		if (isOnBoard(newRow, newCol)) { // if we are not on the board return false
			if (isEmpty(newRow, newCol))
				return true;
		}
		return false;
	}

	/**
	 * <code>clone(Board board)</code> -Standard cloning function. Board information is copied from the passed in board to this board
	 */

	public void clone(Board b) {
		// Cloning onto itself does nothing; otherwise the forced-piece fields are cleared rather
		// than copied.
		if (this != b) {
			forcedBlackPiece = null;
			forcedRedPiece = null;
			for (int y = 0; y < 8; y++) {
				for (int x = 0; x < 8; x++) {
					cells[y][x] = b.cells[y][x];
				}
			}
		}
	}

	/**
	 * <code>generateNewBoard</code> -Outputs a new board given a board to use to generate the new state,
	 * and a move to be applied to the state. This saves overhead when populating the tree for the AI search.
	 */
	public Cell generateNewBoard(Board qBoard, Move qMove) {
		// qBoard is overwritten completely, so a caller may pass the same scratch board for each
		// candidate move.
		qBoard.clone(this);
		return qBoard.applyMove(qMove);
	}

	/**
	 * <code>getCellState(r,c)</code> -Gets the cell state of a given cell... 0 = Empty 1 = Red 2 = Black 3 = Red King 4 = Black King
	 */
	public int getCellState(int r, int c) {
		return cells[r][c];
	}

	/** Get the number of Black Kings * */
	public int getNumBlackKings() {
		return countPieces(false, false, true, false);
	}

	/** Get the number of Black Pieces * */
	public int getNumBlackPieces() {
		return countPieces(true, false, true, false);
	}

	/** Get the number of Pieces * */
	public int getNumPieces() {
		return countPieces(true, true, true, true);
	}

	/** Get the number Red Kings * */
	public int getNumRedKings() {
		return countPieces(false, false, false, true);
	}

	/** Get the number of Red Pieces * */
	public int getNumRedPieces() {
		return countPieces(false, true, false, true);
	}

	/** Initializes the board so that it looks like a normal checkesr game * */
	public void initialize() {
		// Only the 24 starting pieces are written and other cells keep their values, so a standard
		// layout needs all-empty cells first. Pieces go on squares where row plus column is odd,
		// such as red at (0,1) and (1,0).
		for (int y = 0; y < 8; y += 2) {
			cells[2][y + 1] = RED;
			cells[1][y] = RED;
			cells[0][y + 1] = RED;
			cells[7][y] = BLACK;
			cells[6][y + 1] = BLACK;
			cells[5][y] = BLACK;
		}
	}

	/**
	 * <code>isBlack(y,x)</code> return true if this cell is black and nonempty
	 */
	public boolean isBlack(int r, int c) {
		return isBlackPawn(r, c) || isBlackKing(r, c);
	}

	/** Return true if this cell holds a black king */
	public boolean isBlackKing(int r, int c) {
		return cells[r][c] == BKING;
	}

	/** Return true if this cell holds a black pawn */
	public boolean isBlackPawn(int r, int c) {
		return cells[r][c] == BLACK;
	}

	/** Return true if this cell is empty */
	public boolean isEmpty(int r, int c) {
		return cells[r][c] == EMPTY;
	}

	/** is cell a king */
	public boolean isKing(int r, int c) {
		return isRedKing(r, c) || isBlackKing(r, c);
	}

	public boolean isOnBoard(int r, int c) {
		// Both indices are checked with MathUtil.inrange against 0 and 7.
		return MathUtil.inrange(r, 0, 7) && MathUtil.inrange(c, 0, 7);
	}

	/** is cell a pawn */
	public boolean isPawn(int r, int c) {
		return isRedPawn(r, c) || isBlackPawn(r, c);
	}

	/** is cell red (pawn or king) */
	public boolean isRed(int r, int c) {
		return isRedPawn(r, c) || isRedKing(r, c);
	}

	/** Return true if this cell holds a red king */
	public boolean isRedKing(int r, int c) {
		return cells[r][c] == RKING;
	}

	/** Return true if this cell holds a red pawn */
	public boolean isRedPawn(int r, int c) {
		return cells[r][c] == RED;
	}
}
