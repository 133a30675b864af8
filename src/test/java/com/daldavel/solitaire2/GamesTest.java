/*
 * Plays each game's rules through the test helpers: deals, drags that must land or be refused,
 * stock taps, and a win.
 */
package com.daldavel.solitaire2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;

public class GamesTest extends Play {

	@Test
	public void spiderDealsTenPilesAndOneCardOntoEachFromTheStock() {
		Start(GameType.SPIDER);
		for (int i = 0; i < 10; i++) {
			assertEquals(i < 4 ? 6 : 5, mRules.mPiles[i].mCardCount);
			assertEquals(i < 4 ? 5 : 4, mRules.mPiles[i].mHidden);
		}
		// Two decks of 104 less the 54 dealt leave 50; a tap deals 10, one onto each pile.
		assertEquals(50, mRules.mStock.mCardCount);
		assertEquals(1, mActivity.GetSettings().getInt("SpiderAttempts", 0));
		Tap(mRules.mStock);
		assertEquals(40, mRules.mStock.mCardCount);
		assertEquals(7, mRules.mPiles[0].mCardCount);
		assertEquals(5, mRules.mPiles[0].mHidden);
		Put(mRules.mPiles[3]);
		// The empty pile 3 stops the deal, so the stock stays at 40.
		Tap(mRules.mStock);
		assertEquals(40, mRules.mStock.mCardCount);
	}

	@Test
	public void spiderMovesOneSuitRunsOntoAnyCardOneHigher() {
		Start(GameType.SPIDER);
		Put(mRules.mPiles[0], new Card(9, 3));
		Put(mRules.mPiles[1], new Card(8, 1), new Card(7, 1));
		Put(mRules.mPiles[2], new Card(7, 0), new Card(6, 1));
		// A 7 and a 6 of different suits cannot move together, so pile 2 keeps both.
		Drag(mRules.mPiles[2].mCard[0], mRules.mPiles[1]);
		assertEquals(2, mRules.mPiles[2].mCardCount);
		// A one-suit 8 and 7 land on a 9 of another suit.
		Drag(mRules.mPiles[1].mCard[0], mRules.mPiles[0]);
		assertEquals(3, mRules.mPiles[0].mCardCount);
	}

	@Test
	public void spiderSendsAFinishedRunToASink() {
		Start(GameType.SPIDER);
		Put(mRules.mPiles[4]);
		for (int value = 13; value > 1; value--)
			mRules.mPiles[4].AddCard(new Card(value, 2));
		Put(mRules.mPiles[5], new Card(1, 2));
		Drag(mRules.mPiles[5].mCard[0], mRules.mPiles[4]);
		assertEquals(0, mRules.mPiles[4].mCardCount);
		assertEquals(13, mRules.mSinks[0].mCardCount);
		// The cards go over one at a time from the top, Ace first, so the King ends as the sink's
		// last card.
		assertEquals(13, mRules.mSinks[0].mCard[12].GetValue());
	}

	@Test
	public void freecellDealsFaceUpAndUsesItsCells() {
		Start(GameType.FREECELL);
		for (int i = 0; i < 8; i++) {
			assertEquals(i < 4 ? 7 : 6, mRules.mPiles[i].mCardCount);
			assertEquals(0, mRules.mPiles[i].mHidden);
		}
		Put(mRules.mPiles[0], new Card(9, 0));
		Put(mRules.mPiles[1], new Card(8, 3));
		Put(mRules.mPiles[2], new Card(8, 2));
		// A black 8 on a black 9 is refused.
		Drag(mRules.mPiles[1].mCard[0], mRules.mPiles[0]);
		assertEquals(1, mRules.mPiles[0].mCardCount);
		Drag(mRules.mPiles[1].mCard[0], mRules.mCells[0]);
		// The cell already holds a card, so this one stays on its pile.
		Drag(mRules.mPiles[2].mCard[0], mRules.mCells[0]);
		assertEquals(1, mRules.mCells[0].mCardCount);
		Drag(mRules.mPiles[2].mCard[0], mRules.mPiles[0]);
		assertEquals(2, mRules.mPiles[0].mCardCount);
	}

	@Test
	public void freecellLimitsARunByTheEmptyCellsAndPiles() {
		Start(GameType.FREECELL);
		Put(mRules.mPiles[0], new Card(10, 3));
		Put(mRules.mPiles[1], new Card(13, 0), new Card(9, 2), new Card(8, 0), new Card(7, 1));
		for (int i = 0; i < 3; i++)
			Put(mRules.mCells[i], new Card(1, i));
		// One empty cell and no empty pile allow (1 + 1) << 0 = 2 cards, too few for this run of
		// 3.
		Drag(mRules.mPiles[1].mCard[1], mRules.mPiles[0]);
		assertEquals(1, mRules.mPiles[0].mCardCount);
		Put(mRules.mPiles[2]);
		// Onto the empty pile 2 the limit is still 2, as that pile does not count itself.
		Drag(mRules.mPiles[1].mCard[1], mRules.mPiles[2]);
		assertEquals(0, mRules.mPiles[2].mCardCount);
		// With pile 2 empty, the limit onto pile 0 is 2 << 1 = 4, so the run of 3 lands.
		Drag(mRules.mPiles[1].mCard[1], mRules.mPiles[0]);
		assertEquals(4, mRules.mPiles[0].mCardCount);
	}

	@Test
	public void freecellWinWritesItsOwnStatsWithoutScore() {
		Start(GameType.FREECELL);
		for (CardAnchor anchor : mRules.mAnchor)
			anchor.RemoveFrom(0);
		for (int i = 0; i < 51; i++)
			mRules.mSinks[i / 13].AddCard(new Card(i % 13 + 1, i / 13));
		Put(mRules.mCells[2], new Card(13, 3));
		Tap(mRules.mCells[2]);
		SharedPreferences settings = mActivity.GetSettings();
		assertEquals(1, settings.getInt("FreecellWins", 0));
		// Freecell has no score, so Win writes none.
		assertFalse(settings.contains("FreecellScore"));
	}

	@Test
	public void fortyThievesMovesSingleCardsInSuitAndNeverRedeals() {
		Start(GameType.FORTYTHIEVES);
		for (int i = 0; i < 10; i++) {
			assertEquals(4, mRules.mPiles[i].mCardCount);
			assertEquals(0, mRules.mPiles[i].mHidden);
		}
		Put(mRules.mPiles[0], new Card(9, 1));
		Put(mRules.mPiles[1], new Card(8, 2));
		Put(mRules.mPiles[2], new Card(8, 1), new Card(7, 1));
		Drag(mRules.mPiles[1].mCard[0], mRules.mPiles[0]);
		// A card of another suit is refused, and so is the 8 under the 7, since only a top card
		// moves.
		Drag(mRules.mPiles[2].mCard[0], mRules.mPiles[0]);
		assertEquals(1, mRules.mPiles[0].mCardCount);
		Put(mRules.mPiles[3]);
		Drag(mRules.mPiles[2].mCard[1], mRules.mPiles[3]);
		Drag(mRules.mPiles[2].mCard[0], mRules.mPiles[0]);
		assertEquals(2, mRules.mPiles[0].mCardCount);
		// 104 less the 40 dealt leave 64; the 65th tap finds the stock empty and takes nothing
		// back from the waste.
		assertEquals(64, mRules.mStock.mCardCount);
		for (int i = 0; i < 65; i++)
			Tap(mRules.mStock);
		assertEquals(0, mRules.mStock.mCardCount);
		assertEquals(64, mRules.mWaste.mCardCount);
	}

}
