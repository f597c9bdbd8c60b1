package com.zalnelor.steps;

/**
 * A point on the screen, in pixels
 */
public class Position {
	/**
	 * Fields are package-visible and mutable; the getters add no checks.
	 */
	int x;
	int y;

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

}
