package com.daldavel.solitaire2;

/**
 * Forty Thieves' pile. It builds down in the same suit, and takes any card when empty. Only its
 * top card moves.
 */
class FortyThievesPile extends CardAnchor {

	@Override
	public boolean DropSingleCard(Card card) {
		if (mCardCount == 0)
			return true;
		Card topCard = mCard[mCardCount - 1];
		// Same suit, one lower: e.g. a 7 of suit 1 on an 8 of suit 1.
		return card.GetSuit() == topCard.GetSuit() && card.GetValue() == topCard.GetValue() - 1;
	}

	@Override
	public boolean CanMoveCard(int index) {
		return index == mCardCount - 1;
	}

}
