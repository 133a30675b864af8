/*
 * Builds a pile that takes cards only in rising order of one suit, starting from an Ace on an
 * empty pile. DropSingleCard and CanDropCard apply the same test, and CanDropCard also requires a
 * single dragged card centred over the pile. Each added card triggers a rules alert.
 */
package com.daldavel.solitaire2;

class SeqSink extends CardAnchor {
	
	@Override
	public void AddCard(Card card) {
		super.AddCard(card);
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
		Card topCard = null;
		Card draggedCard = card.GetTopCard();
		float centerX = draggedCard.GetX() + Card.WIDTH / 2;
		float centerY = draggedCard.GetY() + Card.HEIGHT / 2;
		if (mCardCount > 0)
			topCard = mCard[mCardCount - 1];
		boolean inside = IsOverCard(centerX, centerY, rank);
		boolean possible = inside && card.GetCount() == 1;
		if (possible && topCard == null && draggedCard.GetValue() == 1)
			return true;
		possible = possible && topCard != null && draggedCard.GetSuit() == topCard.GetSuit();
		// If topCard is null, possible is already false, so this check short-circuits before
		// topCard is read.
		possible = possible && draggedCard.GetValue() == topCard.GetValue() + 1;
		return possible;
	}

}
