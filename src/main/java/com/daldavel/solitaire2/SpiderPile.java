package com.daldavel.solitaire2;

/**
 * Spider's pile. Any card one lower goes on its top card, and any card on it when empty. Only a
 * face-up run of one suit in descending order moves.
 */
class SpiderPile extends CardAnchor {

	@Override
	public boolean DropSingleCard(Card card) {
		// A card of any suit goes on one a value higher, but CanMoveCard only lifts one-suit runs.
		return mCardCount == 0 || card.GetValue() == mCard[mCardCount - 1].GetValue() - 1;
	}

	@Override
	public boolean CanMoveCard(int index) {
		for (int i = index + 1; i < mCardCount; i++)
			if (mCard[i].GetSuit() != mCard[i - 1].GetSuit()
					|| mCard[i].GetValue() != mCard[i - 1].GetValue() - 1)
				return false;
		// An empty pile gives index 0, which fails index < mCardCount.
		return index >= mHidden && index < mCardCount;
	}

}
