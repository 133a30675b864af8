package com.daldavel.solitaire2;

/**
 * Forty Thieves: two decks, 10 piles of 4 face-up cards, a stock dealing onto the waste with no
 * redeal, 8 sinks.
 */
class FortyThieves extends Rules {

	public FortyThieves() {
		mDecks = 2;
		// The order of these Make calls is the order of a saved game.
		mStock = Make(1, DealFrom::new)[0];
		mWaste = Make(1, DealTo::new)[0];
		mSinks = Make(8, SeqSink::new);
		mPiles = Make(10, FortyThievesPile::new);
	}

	@Override
	public String GetGameTypeString() {
		return "FortyThieves";
	}

	@Override
	protected int PileSize(int pile) {
		return 4;
	}

}
