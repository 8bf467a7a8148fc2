/*
 * A plain row and column pair. It keeps Object's equals, so EngineTest's comparison of a pooled
 * cell with a generated one passes only when both are the same object.
 */
package com.dorrenix.smartbunny.checkers;

/**
 * A square of the board by row and column. Board keeps one for each square in its cell pool.
 */
public class Cell {
	public int row;
	public int col;

	public Cell(int row, int col) {
		this.row = row;
		this.col = col;
	}
}
