package com.dorrenix.minifc.ministl;

import java.util.Random;

/**
 * Stand-in for the minifc engine, which cannot be had: integer helpers.
 */
public class MathUtil {
	private static Random generator = new Random();

	public static boolean inrange(int value, int min, int max) {
		return value >= min && value <= max;
	}

	/** A random number from min to max, both included. */
	public static int random(int min, int max) {
		return min + generator.nextInt(max - min + 1);
	}
}
