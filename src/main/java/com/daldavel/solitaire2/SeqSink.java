package com.daldavel.solitaire2;

/**
 * Foundation-style pile. It accepts only an ace when empty, and after that only a card of the same
 * suit one value higher.
 */
class SeqSink extends CardAnchor {
	
	@Override
	public void AddCard(Card card) {
		super.AddCard(card);
		// Tells the rules after every card that lands here, including cards added through
		// DropSingleCard.
		mRules.EventAlert(2, this);
	}

	@Override
	public boolean DropSingleCard(Card card) {
		Card topCard = null;
		if (mCardCount > 0)
			topCard = mCard[mCardCount - 1];
		// allow to drop anywhere for Ace, or on same suit, 1 greater value than card on top
		if ((topCard == null && card.GetValue() == 1) ||
			(topCard != null && card.GetSuit() == topCard.GetSuit() && card.GetValue() == topCard.GetValue() + 1))
			return true;
		return false;
	}

	@Override
	public boolean CanDropCard(MoveCard card, int rank) {
		Card topCard1= null;
		Card topCard2 = card.GetTopCard();
		float centerX1 = topCard2.GetX() + Card.WIDTH / 2;
		float centerY1 = topCard2.GetY() + Card.HEIGHT / 2;
		if (mCardCount > 0)
			topCard1 = mCard[mCardCount - 1];
		float minY1 = mCardCount > 0 ? topCard1.GetY() : mY;
		boolean inside = IsOverCard(centerX1, centerY1, rank);
		// Only single-card moves can land here. The hit test uses the centre of the dragged top
		// card.
		boolean possible = inside && card.GetCount() == 1;
		if (possible && topCard1 == null && topCard2.GetValue() == 1)
			return true;
		possible = possible && topCard1 != null && topCard2.GetSuit() == topCard1.GetSuit();
		possible = possible && topCard2.GetValue() == topCard1.GetValue() + 1;
		return possible;
	}

}
