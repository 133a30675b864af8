/*
 * A free cell: when empty it takes one dragged card, never a longer run, and its only card may
 * move off again.
 */
package com.daldavel.solitaire2;

/**
 * A free cell: it holds one card.
 */
class FreecellHold extends CardAnchor {

	@Override
	public boolean DropSingleCard(Card card) {
		return mCardCount == 0;
	}

	@Override
	public boolean CanDropCard(MoveCard card, int rank) {
		return card.GetCount() == 1 && super.CanDropCard(card, rank);
	}

	@Override
	public boolean CanMoveCard(int index) {
		return index == mCardCount - 1;
	}

}
