package com.daldavel.solitaire2;

/**
 * Freecell's pile. It builds down in alternating colours, and takes any card when empty. A run
 * in alternating colours moves when it is no longer than (empty cells + 1) x 2^(empty piles, not
 * counting this one).
 */
class FreecellPile extends KlondikePile {

	@Override
	public boolean DropSingleCard(Card card) {
		// An empty pile takes any card, not only the King that KlondikePile wants.
		return mCardCount == 0 || super.DropSingleCard(card);
	}

	@Override
	public boolean CanDropCard(MoveCard card, int rank) {
		int cells = 0;
		int piles = 0;
		for (CardAnchor cell : mRules.mCells)
			if (cell.mCardCount == 0)
				cells++;
		for (CardAnchor pile : mRules.mPiles)
			if (pile.mCardCount == 0 && pile != this)
				piles++;
		// E.g. 2 empty cells and 1 other empty pile: (2 + 1) << 1 = 6 cards.
		return card.GetCount() <= (cells + 1) << piles && super.CanDropCard(card, rank);
	}

	@Override
	public boolean CanMoveCard(int index) {
		for (int i = index + 1; i < mCardCount; i++)
			if (!Follows(mCard[i], mCard[i - 1]))
				return false;
		// An empty pile gives index 0, which this rejects.
		return index < mCardCount;
	}

}
