package com.daldavel.solitaire2;

/**
 * Klondike: one deck, 7 piles, a stock dealing one card at a time onto the waste and taking the
 * waste back when empty, 4 sinks. Vegas score.
 */
class Klondike extends Rules {

	public Klondike() {
		mStock = Make(1, DealFrom::new)[0];
		mWaste = Make(1, DealTo::new)[0];
		mSinks = Make(4, SeqSink::new);
		mPiles = Make(7, KlondikePile::new);
		// Each pile's cards but its top one are dealt face down.
		mFaceDown = true;
	}

	@Override
	public String GetGameTypeString() {
		return "Solitaire";
	}

	@Override
	protected int PileSize(int pile) {
		return pile + 1;
	}

	@Override
	public boolean HasScore() {
		return true;
	}

	@Override
	public void DealClicked() {
		// An empty stock takes the waste back from its top card down. The last card dealt goes to
		// the bottom, so the stock deals in its first order again, all face down.
		if (mStock.mCardCount > 0)
			super.DealClicked();
		else
			while (mWaste.mCardCount > 0)
				Move(mWaste, mWaste.mCardCount - 1, mStock);
	}

}
