/*
 * Drives a full Klondike game screen through the touch helpers it inherits, reading piles, stock,
 * waste and sinks straight from the rules object to check deals, moves, scoring, saved stats and
 * the stats screen. Each test starts from the fresh deal made in setUp and often replaces pile
 * contents with Put before acting.
 */
package com.daldavel.solitaire2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class KlondikeTest extends Play {

	@Before
	public void setUp() {
		// Every test begins on a new deal, so the attempt counter and score start from their
		// first-deal values.
		Start(GameType.SOLITAIRE);
	}

	@Test
	public void dealsSevenPilesAndCountsAnAttempt() {
		for (int i = 0; i < 7; i++) {
			// Pile i holds i+1 cards with all but the top one hidden: 1, 2 up to 7 cards, 28 in
			// all, leaving 24 for the stock.
			assertEquals(i + 1, mRules.mPiles[i].mCardCount);
			assertEquals(i, mRules.mPiles[i].mHidden);
		}
		assertEquals(24, mRules.mStock.mCardCount);
		// A game opens at -52, so each card later sent to a sink at 5 points gains from there.
		assertEquals(-52, mRules.mScore);
		assertEquals(1, mActivity.GetSettings().getInt("SolitaireAttempts", 0));
	}

	@Test
	public void stockDealsOntoTheWasteAndTakesItBackWhenEmpty() {
		// The stock's top card is the last filled slot, index 23 of 24.
		Card first = mRules.mStock.mCard[23];
		for (int i = 0; i < 24; i++)
			Tap(mRules.mStock);
		assertEquals(0, mRules.mStock.mCardCount);
		assertEquals(24, mRules.mWaste.mCardCount);
		// Cards are dealt one per tap, so the first card dealt sits at the bottom of the waste.
		assertSame(first, mRules.mWaste.mCard[0]);
		// A tap on the empty stock turns the whole waste back over, hidden, restoring the original
		// order.
		Tap(mRules.mStock);
		assertEquals(24, mRules.mStock.mCardCount);
		assertEquals(24, mRules.mStock.mHidden);
		assertSame(first, mRules.mStock.mCard[23]);
	}

	@Test
	public void dragsOnlyOntoAnotherColourOneHigher() {
		Put(mRules.mPiles[0], new Card(9, 3));
		Put(mRules.mPiles[1], new Card(12, 0), new Card(8, 2), new Card(7, 3));
		Put(mRules.mPiles[2], new Card(8, 0));
		Put(mRules.mPiles[3], new Card(5, 1));
		// The 8 of suit 0 on the 9 of suit 3 is refused, so the pile stays at one card.
		Drag(mRules.mPiles[2].mCard[0], mRules.mPiles[0]);
		assertEquals(1, mRules.mPiles[0].mCardCount);
		// Dragging the 8 of suit 2 carries the 7 above it, so pile 0 grows to 3 and pile 1 keeps
		// only its bottom card.
		Drag(mRules.mPiles[1].mCard[1], mRules.mPiles[0]);
		assertEquals(3, mRules.mPiles[0].mCardCount);
		assertEquals(1, mRules.mPiles[1].mCardCount);
		// The queen of suit 0 is refused on the 5 of suit 1, leaving pile 1 unchanged.
		Drag(mRules.mPiles[1].mCard[0], mRules.mPiles[3]);
		assertEquals(1, mRules.mPiles[1].mCardCount);
	}

	@Test
	public void aTurnedPileShowsItsNextCardAndOnlyAKingTakesAnEmptyPile() {
		Put(mRules.mPiles[0]);
		Put(mRules.mPiles[2], new Card(5, 0), new Card(13, 1), new Card(12, 0));
		// Only the bottom card stays face down, so moving the two cards above it must turn it.
		mRules.mPiles[2].mHidden = 1;
		// A queen alone may not go to an empty pile.
		Drag(mRules.mPiles[2].mCard[2], mRules.mPiles[0]);
		assertEquals(0, mRules.mPiles[0].mCardCount);
		// The king, with the queen on it, is taken by the empty pile, and the pile it left shows
		// its last card.
		Drag(mRules.mPiles[2].mCard[1], mRules.mPiles[0]);
		assertEquals(2, mRules.mPiles[0].mCardCount);
		assertEquals(0, mRules.mPiles[2].mHidden);
	}

	@Test
	public void aTapSendsATopCardToASinkForFivePoints() {
		Put(mRules.mPiles[3], new Card(4, 2), new Card(1, 2));
		// Two taps in a row on the pile send its top ace to sink 0, leaving the 4 behind and
		// adding 5 to the opening -52.
		Tap(mRules.mPiles[3]);
		Tap(mRules.mPiles[3]);
		assertEquals(1, mRules.mSinks[0].mCardCount);
		assertEquals(1, mRules.mPiles[3].mCardCount);
		assertEquals(-47, mRules.mScore);
	}

	@Test
	public void aWinWritesTheStatsAndClearsTheSave() {
		// The save flag is set first so the test can see the win clear it.
		mActivity.GetSettings().edit().putBoolean("SolitaireSaveValid", true).commit();
		for (CardAnchor anchor : mRules.mAnchor)
			anchor.RemoveFrom(0);
		// Every card but the king of suit 3 is put on the sinks, so one more sink move ends the
		// game.
		for (int suit = 0; suit < 4; suit++)
			for (int value = 1; value <= (suit == 3 ? 12 : 13); value++)
				mRules.mSinks[suit].AddCard(new Card(value, suit));
		mRules.mScore = 200;
		Put(mRules.mPiles[6], new Card(13, 3));
		Tap(mRules.mPiles[6]);
		SharedPreferences settings = mActivity.GetSettings();
		assertEquals(1, settings.getInt("SolitaireWins", 0));
		// 200 plus the 5 points for the last card gives 205 as the stored score.
		assertEquals(205, settings.getInt("SolitaireScore", 0));
		assertTrue(settings.getInt("SolitaireTime", -1) >= 0);
		assertFalse(settings.getBoolean("SolitaireSaveValid", true));
		assertEquals(mActivity.getString(R.string.win_text), ShadowToast.getTextOfLatestToast());
		// Pausing after a win must not mark a save valid again.
		mController.pause();
		assertFalse(settings.getBoolean("SolitaireSaveValid", true));
	}

	@Test
	public void statsShowTheStoredValuesAndReturnToTheSameGame() {
		// 1 win of 4 attempts gives 25.0%, and 125000 ms shows as 2:05.
		mActivity.GetSettings().edit().putInt("SolitaireAttempts", 4)
				.putInt("SolitaireWins", 1).putInt("SolitaireTime", 125000)
				.putInt("SolitaireScore", 33).commit();
		mActivity.findViewById(R.id.menu_stats).performClick();
		assertEquals("Wins: 1 of 4", Text(R.id.text_wins));
		assertEquals("Win rate: 25.0%", Text(R.id.text_percentage));
		assertEquals("Fastest win: 2:05", Text(R.id.text_best_time));
		assertEquals("High score: 33", Text(R.id.text_high_score));
		mActivity.findViewById(R.id.button_return).performClick();
		// Returning from stats puts back the same view and rules, not a new deal.
		assertSame(mView, mActivity.findViewById(R.id.solitaire));
		assertSame(mRules, mView.GetRules());
		mActivity.findViewById(R.id.menu_stats).performClick();
		shadowOf(getMainLooper()).idle();
		// The back key leaves the stats screen the same way the return button does.
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(mView, mActivity.findViewById(R.id.solitaire));
	}

	/**
	 * Reads the text shown by the view with this id.
	 */
	private String Text(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}

	@Test
	public void seqSinkTakesAnAceThenTheSameSuitOneHigherOneCardAtATime() {
		CardAnchor sink = mRules.mSinks[0];
		// DropSingleCard only answers whether the card fits; the card is added separately with
		// AddCard.
		assertFalse(sink.DropSingleCard(new Card(2, 1)));
		assertTrue(sink.DropSingleCard(new Card(1, 1)));
		sink.AddCard(new Card(1, 1));
		assertFalse(sink.DropSingleCard(new Card(2, 2)));
		assertTrue(sink.DropSingleCard(new Card(2, 1)));
		Put(mRules.mPiles[0], new Card(2, 1), new Card(1, 0));
		// The 2 carries the ace above it, and a sink takes only one card at a time, so the drag is
		// refused and the sink keeps its single ace.
		Drag(mRules.mPiles[0].mCard[0], sink);
		assertEquals(1, sink.mCardCount);
	}

}
