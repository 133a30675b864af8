/*
 * Leaves a Klondike game after a deal and a move to a sink, brings it back through CONTINUE, and
 * checks its cards, face-down counts, score, attempts and time.
 */
package com.daldavel.solitaire2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;

public class ContinueTest extends Play {

	@Test
	public void aLeftGameComesBackCardForCardWithItsTimeAndScore() {
		Start(GameType.SOLITAIRE);
		Tap(mRules.mStock);
		Put(mRules.mPiles[6], new Card(1, 3));
		Tap(mRules.mPiles[6]);
		String cards = mRules.Save();
		mController.pause();
		SharedPreferences settings = mActivity.GetSettings();
		assertTrue(settings.getBoolean("SolitaireSaveValid", false));
		settings.edit().putLong("SolitaireSaveTime", 600000).commit();
		Start(GameType.CONTINUE);
		assertEquals(cards, mRules.Save());
		// Pile 5 was dealt 6 cards with 5 face down; the stock's 24 less the one dealt leave 23,
		// all face down.
		assertEquals(5, mRules.mPiles[5].mHidden);
		assertEquals(23, mRules.mStock.mHidden);
		assertEquals(1, mRules.mWaste.mCardCount);
		// -52 at the deal plus 5 for the Ace that reached a sink.
		assertEquals(-47, mRules.mScore);
		assertEquals(1, settings.getInt("SolitaireAttempts", 0));
		mController.pause();
		// The restored 600000 ms plus the time since make the new save.
		assertTrue(settings.getLong("SolitaireSaveTime", 0) >= 600000);
	}

}
