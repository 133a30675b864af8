package com.daldavel.solitaire2;

/**
 * Freecell: one deck dealt face up onto 8 piles, 4 free cells, 4 sinks.
 */
class Freecell extends Rules {

	public Freecell() {
		mCells = Make(4, FreecellHold::new);
		mSinks = Make(4, SeqSink::new);
		mPiles = Make(8, FreecellPile::new);
	}

	@Override
	public String GetGameTypeString() {
		return "Freecell";
	}

	@Override
	protected int PileSize(int pile) {
		// 4 x 7 + 4 x 6 = 52, so no card is left for a stock, and Freecell makes none.
		return pile < 4 ? 7 : 6;
	}

}
