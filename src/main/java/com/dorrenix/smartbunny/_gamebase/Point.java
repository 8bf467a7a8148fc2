/*
 * A holder of two ints; GameTest gets a row in x and a column in y from the checkers selection.
 */
package com.dorrenix.smartbunny._gamebase;

/**
 * A pair of numbers, such as a cell's row in x and its column in y.
 */
public class Point {
	public int x;
	public int y;

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
