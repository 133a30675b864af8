package com.daldavel.solitaire2;

import java.util.Arrays;

/**
 * A place that holds cards: a pile, the stock, the waste, a cell or a sink. Its first mHidden cards
 * lie face down. By itself it takes no card and gives none; its kinds say what they allow.
 */
class CardAnchor {

	/**
	 * Room for two whole decks; only the first mCardCount entries are in play.
	 */
	public Card[] mCard = new Card[104];
	public int mCardCount;
	public int mHidden;
	public float mX;
	public float mY;
	/** The lowest that a pile fanning downward may reach; 0 stacks the cards. */
	public float mMaxY;
	public Rules mRules;

	public void SetPosition(float x, float y, float maxY) {
		mX = x;
		mY = y;
		mMaxY = maxY;
		Layout();
	}

	/**
	 * The step is at most a quarter card height, and smaller when the fan would pass mMaxY. E.g.
	 * mMaxY 500, mY 100, height 64, 31 cards: (500 - 100 - 64) / 30 = 11.2. It never goes below 0.
	 */
	public void Layout() {
		float step = 0;
		if (mMaxY > 0 && mCardCount > 1)
			step = Math.max(0, Math.min(Card.HEIGHT / 4f,
					(mMaxY - mY - Card.HEIGHT) / (mCardCount - 1)));
		for (int i = 0; i < mCardCount; i++)
			mCard[i].SetPosition(mX, mY + i * step);
	}

	public void AddCard(Card card) {
		mCard[mCardCount++] = card;
		Layout();
	}

	/** Takes the cards from index up. A face-down card left on top with nothing on it turns face up. */
	public Card[] RemoveFrom(int index) {
		// The cards are copied before the count drops, so the returned array keeps them.
		Card[] cards = Arrays.copyOfRange(mCard, index, mCardCount);
		mCardCount = index;
		// E.g. 5 cards with 4 hidden, take from index 4: 4 are left, mHidden becomes 3, and the
		// new top card faces up. An empty place gets 0.
		if (mHidden >= mCardCount)
			mHidden = Math.max(0, mCardCount - 1);
		return cards;
	}

	/** May this card go here, wherever it is. */
	public boolean DropSingleCard(Card card) {
		return false;
	}

	/** May this dragged run land here: its top card's centre is over this place, and it fits. */
	public boolean CanDropCard(MoveCard card, int rank) {
		Card topCard = card.GetTopCard();
		return IsOverCard(topCard.GetX() + Card.WIDTH / 2, topCard.GetY() + Card.HEIGHT / 2, rank)
				&& DropSingleCard(topCard);
	}

	/** May the cards from index up be taken. */
	public boolean CanMoveCard(int index) {
		return false;
	}

	/**
	 * Rank 0: the point is on the top card, or on the empty place. Rank 1: it is near this place,
	 * anywhere from its first card to half a card past the top one.
	 */
	public boolean IsOverCard(float x, float y, int rank) {
		float top = mCardCount > 0 ? mCard[mCardCount - 1].GetY() : mY;
		// Rank 1 widens the box by half a card width on every side, 22.5 with WIDTH 45. Rank 0
		// starts at the top card, so the cards fanned under it don't count.
		float slack = rank * Card.WIDTH / 2f;
		return x >= mX - slack && x <= mX + Card.WIDTH + slack
				&& y >= (rank == 0 ? top : mY) - slack && y <= top + Card.HEIGHT + slack;
	}

	/** The index of the uppermost card under the point, 0 on the empty place, else -1. */
	public int CardAt(float x, float y) {
		// Searched from the top down, so where fanned cards overlap the uppermost one wins.
		for (int i = mCardCount - 1; i >= 0; i--) {
			Card card = mCard[i];
			if (x >= card.GetX() && x <= card.GetX() + Card.WIDTH && y >= card.GetY()
					&& y <= card.GetY() + Card.HEIGHT)
				return i;
		}
		// An empty place still answers a touch, so a tap on an empty stock reaches Rules.Tap.
		return mCardCount == 0 && IsOverCard(x, y, 0) ? 0 : -1;
	}

}
