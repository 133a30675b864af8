package com.daldavel.solitaire2;

/**
 * Klondike's pile. It builds down in alternating colours and takes only a King when empty. Any
 * face-up run moves.
 */
class KlondikePile extends CardAnchor {

	@Override
	public boolean DropSingleCard(Card card) {
		if (mCardCount == 0)
			return card.GetValue() == 13;
		return Follows(card, mCard[mCardCount - 1]);
	}

	@Override
	public boolean CanMoveCard(int index) {
		// From the first face-up card up; an empty pile gives index 0, which fails index <
		// mCardCount.
		return index >= mHidden && index < mCardCount;
	}

	/** The card goes on the one under it: the other colour, one lower. */
	protected static boolean Follows(Card card, Card under) {
		return card.IsRed() != under.IsRed() && card.GetValue() == under.GetValue() - 1;
	}

}
