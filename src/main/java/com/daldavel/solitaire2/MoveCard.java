package com.daldavel.solitaire2;

/**
 * The run that a drag takes: the cards of mFrom from mIndex up. Its top card is the first of them,
 * the one that lands first.
 */
class MoveCard {

	public CardAnchor mFrom;
	public int mIndex;

	public MoveCard(CardAnchor from, int index) {
		mFrom = from;
		mIndex = index;
	}

	public Card GetTopCard() {
		return mFrom.mCard[mIndex];
	}

	public int GetCount() {
		// E.g. 7 cards and mIndex 4: cards 4 to 6, a count of 3.
		return mFrom.mCardCount - mIndex;
	}

	/**
	 * Only moves the drawn cards; the anchor puts them back with Layout.
	 */
	public void MoveBy(float dx, float dy) {
		for (int i = mIndex; i < mFrom.mCardCount; i++) {
			Card card = mFrom.mCard[i];
			card.SetPosition(card.GetX() + dx, card.GetY() + dy);
		}
	}

}
