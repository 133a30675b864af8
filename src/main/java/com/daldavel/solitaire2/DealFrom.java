package com.daldavel.solitaire2;

/**
 * The stock: all its cards lie face down. A tap on it deals, as the rules say.
 */
class DealFrom extends CardAnchor {

	@Override
	public void AddCard(Card card) {
		super.AddCard(card);
		// Every stock card stays face down, whatever the base rule left.
		mHidden = mCardCount;
	}

	@Override
	public Card[] RemoveFrom(int index) {
		Card[] cards = super.RemoveFrom(index);
		mHidden = mCardCount;
		return cards;
	}

}
