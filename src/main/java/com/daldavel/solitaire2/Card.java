package com.daldavel.solitaire2;

/**
 * A playing card: value 1 (Ace) to 13 (King), suit 0 to 3, of which 1 and 2 are red. Its position
 * is the top left corner where it is drawn.
 */
class Card {

	/**
	 * Not final: SolitaireView sets both from the screen width, so every card shares one size.
	 */
	public static int WIDTH = 45;
	public static int HEIGHT = 64;

	private int mValue;
	private int mSuit;
	private float mX;
	private float mY;

	public Card(int value, int suit) {
		mValue = value;
		mSuit = suit;
	}

	public int GetValue() {
		return mValue;
	}

	public int GetSuit() {
		return mSuit;
	}

	public boolean IsRed() {
		return mSuit == 1 || mSuit == 2;
	}

	public float GetX() {
		return mX;
	}

	public float GetY() {
		return mY;
	}

	public void SetPosition(float x, float y) {
		mX = x;
		mY = y;
	}

}
