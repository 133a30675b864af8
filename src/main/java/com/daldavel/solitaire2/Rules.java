package com.daldavel.solitaire2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/**
 * A game's rules and its places. A subclass makes the anchors and says how the piles are dealt and
 * what a tap on the stock does.
 */
abstract class Rules {

	public int mType;
	public SolitaireView mView;
	/** Every anchor, in the order they were made: the order of a saved game. */
	public List<CardAnchor> mAnchor = new ArrayList<CardAnchor>();
	public CardAnchor mStock;
	public CardAnchor mWaste;
	public CardAnchor[] mCells = new CardAnchor[0];
	public CardAnchor[] mSinks;
	public CardAnchor[] mPiles;
	public int mScore;
	protected int mDecks = 1;
	/** Whether all but the top card of each pile are dealt face down. */
	protected boolean mFaceDown;

	/**
	 * Any other type gives Klondike; mType keeps the type as passed.
	 */
	public static Rules Create(int type, SolitaireView view) {
		Rules rules;
		if (type == GameType.SPIDER)
			rules = new Spider();
		else if (type == GameType.FREECELL)
			rules = new Freecell();
		else if (type == GameType.FORTYTHIEVES)
			rules = new FortyThieves();
		else
			rules = new Klondike();
		rules.mType = type;
		rules.mView = view;
		return rules;
	}

	public abstract String GetGameTypeString();

	protected abstract int PileSize(int pile);

	public boolean HasScore() {
		return false;
	}

	/**
	 * Each anchor joins mAnchor as it is made, so the order of Make calls fixes the save layout
	 * and the order in which touches and drops try anchors.
	 */
	protected CardAnchor[] Make(int count, Supplier<CardAnchor> kind) {
		CardAnchor[] anchors = new CardAnchor[count];
		for (int i = 0; i < count; i++) {
			anchors[i] = kind.get();
			anchors[i].mRules = this;
			mAnchor.add(anchors[i]);
		}
		return anchors;
	}

	public void Deal() {
		List<Card> deck = new ArrayList<Card>();
		for (int i = 0; i < mDecks * 52; i++)
			deck.add(new Card(i % 13 + 1, i / 13 % 4));
		Collections.shuffle(deck);
		for (int i = 0; i < mPiles.length; i++) {
			int count = PileSize(i);
			for (int j = 0; j < count; j++)
				mPiles[i].AddCard(deck.remove(deck.size() - 1));
			// E.g. Klondike's pile 6 gets 7 cards, 6 of them face down.
			mPiles[i].mHidden = mFaceDown ? count - 1 : 0;
		}
		// The rest goes to the stock. Freecell deals all 52 to its piles, so its mStock, never
		// made, is never reached here.
		for (Card card : deck)
			mStock.AddCard(card);
		// Vegas scoring: -52 to start, +5 for each card on a sink.
		mScore = -52;
	}

	/** A tap on the stock: its top card goes face up onto the waste. */
	public void DealClicked() {
		if (mStock.mCardCount > 0)
			Move(mStock, mStock.mCardCount - 1, mWaste);
	}

	/** A tap on a card: the stock deals, and a top card that may move goes to the first sink that takes it. */
	public void Tap(CardAnchor anchor, int index) {
		// The stock is checked first: a tap on it deals even when it is empty, which lets Klondike
		// take back the waste.
		if (anchor == mStock)
			DealClicked();
		else if (index == anchor.mCardCount - 1 && anchor.CanMoveCard(index))
			for (CardAnchor sink : mSinks)
				if (sink.DropSingleCard(anchor.mCard[index])) {
					Move(anchor, index, sink);
					return;
				}
	}

	/** Moves the cards of from, index up, onto to. */
	public void Move(CardAnchor from, int index, CardAnchor to) {
		for (Card card : from.RemoveFrom(index))
			to.AddCard(card);
		// Sent once per move, after all the cards are on to.
		EventAlert(1, to);
	}

	/** Event 1: cards were moved onto this anchor. Event 2: a card landed on this sink. */
	public void EventAlert(int event, CardAnchor anchor) {
		// Only event 2 scores and checks for a win.
		if (event != 2)
			return;
		mScore += 5;
		int count = 0;
		for (CardAnchor sink : mSinks)
			count += sink.mCardCount;
		// Won when every card of every deck is on a sink: 52 or 104.
		if (count == mDecks * 52)
			mView.Win();
	}

	/** Each anchor as its face-down count and its cards, bottom first, each as suit * 13 + value - 1. */
	public String Save() {
		StringBuilder text = new StringBuilder();
		for (CardAnchor anchor : mAnchor) {
			text.append(anchor.mHidden);
			for (int i = 0; i < anchor.mCardCount; i++)
				text.append(',').append(anchor.mCard[i].GetSuit() * 13 + anchor.mCard[i].GetValue() - 1);
			text.append(';');
		}
		return text.toString();
	}

	/**
	 * mAnchor must be built by the same rules, in the same order, as at save time. split drops the
	 * empty text after the last ';', so no extra anchor is read.
	 */
	public void Restore(String text) {
		String[] anchors = text.split(";");
		for (int i = 0; i < anchors.length; i++) {
			String[] cards = anchors[i].split(",");
			CardAnchor anchor = mAnchor.get(i);
			for (int j = 1; j < cards.length; j++) {
				int card = Integer.parseInt(cards[j]);
				// E.g. 51 gives 51 % 13 + 1 = 13 and 51 / 13 = 3: the King of suit 3.
				anchor.AddCard(new Card(card % 13 + 1, card / 13));
			}
			// Set after the cards, since DealFrom.AddCard sets mHidden to the count.
			anchor.mHidden = Integer.parseInt(cards[0]);
		}
	}

}
