package com.daldavel.solitaire2;

/**
 * Spider: two decks, 10 piles, a stock dealing one card onto each pile, 8 sinks. A pile that ends
 * in King down to Ace of one suit gives those 13 cards to an empty sink.
 */
class Spider extends Rules {

	public Spider() {
		mDecks = 2;
		mStock = Make(1, DealFrom::new)[0];
		mSinks = Make(8, SeqSink::new);
		mPiles = Make(10, SpiderPile::new);
		mFaceDown = true;
	}

	@Override
	public String GetGameTypeString() {
		return "Spider";
	}

	@Override
	protected int PileSize(int pile) {
		// 4 x 6 + 6 x 5 = 54 dealt, leaving 50 of 104 for the stock: five deals of 10.
		return pile < 4 ? 6 : 5;
	}

	/** Deals one card onto each pile, never while a pile is empty. */
	@Override
	public void DealClicked() {
		// Every pile is checked before any card moves, so a deal gives all ten piles a card or
		// none.
		for (CardAnchor pile : mPiles)
			if (pile.mCardCount == 0 || mStock.mCardCount == 0)
				return;
		for (CardAnchor pile : mPiles)
			Move(mStock, mStock.mCardCount - 1, pile);
	}

	@Override
	public void EventAlert(int event, CardAnchor anchor) {
		super.EventAlert(event, anchor);
		// The last 13 cards; below 0 when the pile holds fewer.
		int index = anchor.mCardCount - 13;
		// Only after a move, and only a movable one-suit run that starts with a King. E.g. 20
		// cards: index 7, and cards 7 to 19 run King down to Ace.
		if (event != 1 || index < 0 || !anchor.CanMoveCard(index) || anchor.mCard[index].GetValue() != 13)
			return;
		for (CardAnchor sink : mSinks)
			if (sink.mCardCount == 0) {
				// The top card goes first, so the Ace lands first and the King ends up on top of
				// the sink.
				while (anchor.mCardCount > index)
					Move(anchor, anchor.mCardCount - 1, sink);
				return;
			}
	}

}
