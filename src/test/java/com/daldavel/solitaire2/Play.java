package com.daldavel.solitaire2;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts a game screen and plays on it with touches, as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Play {

	/**
	 * The controller is kept so tests can drive the lifecycle, such as pause().
	 */
	protected ActivityController<GameActivity> mController;
	protected GameActivity mActivity;
	protected SolitaireView mView;
	protected Rules mRules;

	protected void Start(int type) {
		mController = Robolectric.buildActivity(GameActivity.class,
				new Intent().putExtra("game_type", type)).setup();
		mActivity = mController.get();
		mView = (SolitaireView) mActivity.findViewById(R.id.solitaire);
		mRules = mView.GetRules();
	}

	/** Lays these cards, bottom first, face up on the anchor in place of its own. */
	protected static void Put(CardAnchor anchor, Card... cards) {
		// RemoveFrom(0) takes off every card.
		anchor.RemoveFrom(0);
		for (Card card : cards)
			anchor.AddCard(card);
		// Every card laid by Put is face up, whatever the anchor held hidden before.
		anchor.mHidden = 0;
	}

	protected void Touch(int action, float x, float y) {
		// Half a card's width and 2 px in from the corner, so the touch lands inside the card, not
		// on its edge.
		mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + Card.WIDTH / 2, y + 2, 0));
	}

	/** Touches the anchor's top card, or its empty place. */
	protected void Touch(int action, CardAnchor anchor) {
		Card top = anchor.mCardCount > 0 ? anchor.mCard[anchor.mCardCount - 1] : null;
		Touch(action, top != null ? top.GetX() : anchor.mX, top != null ? top.GetY() : anchor.mY);
	}

	protected void Tap(CardAnchor anchor) {
		Touch(MotionEvent.ACTION_DOWN, anchor);
		Touch(MotionEvent.ACTION_UP, anchor);
	}

	/** Drags the card, with those on it, onto the anchor's top card or empty place. */
	protected void Drag(Card card, CardAnchor to) {
		Touch(MotionEvent.ACTION_DOWN, card.GetX(), card.GetY());
		// The MOVE carries the card to the target before the UP drops it there.
		Touch(MotionEvent.ACTION_MOVE, to);
		Touch(MotionEvent.ACTION_UP, to);
	}

}
