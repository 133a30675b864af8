/*
 * Integer codes for game kinds; CONTINUE sits apart at 100, outside the 0–3 run.
 */
package com.daldavel.solitaire2;

public class GameType {
	public static final int SOLITAIRE = 0;
	public static final int SPIDER = 1;
	public static final int FREECELL = 2;
	public static final int FORTYTHIEVES = 3;
	public static final int CONTINUE = 100;
}
