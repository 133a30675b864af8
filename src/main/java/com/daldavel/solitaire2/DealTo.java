package com.daldavel.solitaire2;

/**
 * The waste: the cards dealt face up from the stock. Only its top card moves, and none lands here.
 */
class DealTo extends CardAnchor {

	@Override
	public boolean CanMoveCard(int index) {
		// An empty waste gives index 0, which fails this test.
		return index == mCardCount - 1;
	}

}
