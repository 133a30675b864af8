/*
 * Holds the current Rules, draws every anchor in creation order, and turns touches into taps and
 * drags on them. NewGame or Restore must run before layout, since onSizeChanged sizes the cards
 * and places the anchors from the rules. Resume and Pause run a clock and write the save to the
 * activity's settings, and Win writes stats keyed by GetGameTypeString. Card.WIDTH and Card.HEIGHT
 * are static, so the sizing here sets them for every card.
 */
package com.daldavel.solitaire2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

/**
 * The game screen: lays out and draws the game's anchors, and turns touches into its moves. A tap
 * deals or sends a card to a sink, a drag takes a run and drops it where it may land.
 */
public class SolitaireView extends View {

	/**
	 * Indexed by card value 1 to 13; the leading space fills index 0, and DrawCard writes 10
	 * instead of its letter.
	 */
	private static final String RANKS = " A23456789TJQK";
	private static final String SUITS = "\u2663\u2666\u2665\u2660";

	private Rules mRules;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The time played before mStart, in ms. */
	private long mTime;
	/** When the game screen last came to show, or 0 while it doesn't. */
	private long mStart;
	private boolean mWon;
	/**
	 * The anchor and card index found under the last touch down, or null when nothing was hit.
	 */
	private CardAnchor mFrom;
	private int mIndex;
	/**
	 * Set only when that run may move; a drag without it moves no cards.
	 */
	private MoveCard mMoveCard;
	private boolean mDragged;
	private float mDownX;
	private float mDownY;
	/**
	 * The previous event's point, so each move shifts the run only by the change since then.
	 */
	private float mLastX;
	private float mLastY;

	public SolitaireView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Rules GetRules() {
		return mRules;
	}

	private SharedPreferences Settings() {
		return ((GameActivity) getContext()).GetSettings();
	}

	public void NewGame(int type) {
		mRules = Rules.Create(type, this);
		mRules.Deal();
		String key = mRules.GetGameTypeString() + "Attempts";
		// Counts the attempt under the game's own key, for example SpiderAttempts; Restore adds
		// none.
		Settings().edit().putInt(key, Settings().getInt(key, 0) + 1).commit();
	}

	public void Restore() {
		SharedPreferences settings = Settings();
		// Without a saved type the Klondike rules are made, and the cards refill the anchors in
		// the order Save wrote them.
		mRules = Rules.Create(settings.getInt("SolitaireSaveType", GameType.SOLITAIRE), this);
		mRules.Restore(settings.getString("SolitaireSaveCards", ""));
		mRules.mScore = settings.getInt("SolitaireSaveScore", 0);
		mTime = settings.getLong("SolitaireSaveTime", 0);
	}

	public void Resume() {
		mStart = System.currentTimeMillis();
	}

	/** Stops the clock and, unless the game is won, saves it. */
	public void Pause() {
		// Adds the running stretch to mTime before zeroing mStart, so a later Resume does not
		// count it twice.
		mTime = GetTime();
		mStart = 0;
		// After a win nothing is written, so the save stays marked not valid by Win.
		if (!mWon)
			Settings().edit().putBoolean("SolitaireSaveValid", true)
					.putInt("SolitaireSaveType", mRules.mType)
					.putString("SolitaireSaveCards", mRules.Save())
					.putInt("SolitaireSaveScore", mRules.mScore)
					.putLong("SolitaireSaveTime", mTime).commit();
	}

	private long GetTime() {
		// For example, 600000 ms stored and a start 2000 ms ago give 602000; while paused mStart
		// is 0 and only mTime counts.
		return mTime + (mStart > 0 ? System.currentTimeMillis() - mStart : 0);
	}

	/** Writes the stats of the won game, clears the save and tells the player. */
	public void Win() {
		mWon = true;
		SharedPreferences settings = Settings();
		String key = mRules.GetGameTypeString();
		int time = (int) GetTime();
		int bestTime = settings.getInt(key + "Time", -1);
		SharedPreferences.Editor editor = settings.edit()
				.putBoolean("SolitaireSaveValid", false)
				.putInt(key + "Wins", settings.getInt(key + "Wins", 0) + 1);
		// -1 means no best time yet, so the first win always records its time.
		if (bestTime == -1 || time < bestTime)
			editor.putInt(key + "Time", time);
		// Only scored games keep a best; -52, the score right after a deal, is the floor when none
		// is stored.
		if (mRules.HasScore() && mRules.mScore > settings.getInt(key + "Score", -52))
			editor.putInt(key + "Score", mRules.mScore);
		editor.commit();
		Toast.makeText(getContext(), R.string.win_text, Toast.LENGTH_LONG).show();
	}

	/** The top row holds the stock, waste and cells from the left and the sinks at the right; the piles fan below. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Klondike gets max(7, 2 + 4) = 7 columns, Freecell max(8, 6) = 8, Spider max(10, 10) =
		// 10.
		int columns = Math.max(mRules.mPiles.length, 2 + mRules.mSinks.length);
		float column = w / (float) columns;
		float gap = column / 10;
		// For example, w = 700 with 7 columns gives a column of 100, a gap of 10, cards of 90 by
		// 126, and piles starting at y = 146.
		Card.WIDTH = (int) (column - gap);
		Card.HEIGHT = (int) (Card.WIDTH * 1.4f);
		float pileY = Card.HEIGHT + 2 * gap;
		int left = 0;
		// Spider has no waste and Freecell has neither stock nor waste; a missing one uses no
		// column.
		for (CardAnchor anchor : new CardAnchor[] { mRules.mStock, mRules.mWaste })
			if (anchor != null)
				anchor.SetPosition(gap / 2 + column * left++, gap, 0);
		for (CardAnchor cell : mRules.mCells)
			cell.SetPosition(gap / 2 + column * left++, gap, 0);
		for (int i = 0; i < mRules.mSinks.length; i++)
			mRules.mSinks[i].SetPosition(gap / 2 + column * (columns - mRules.mSinks.length + i), gap, 0);
		for (int i = 0; i < mRules.mPiles.length; i++)
			mRules.mPiles[i].SetPosition(gap / 2 + column * i, pileY, h - gap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (CardAnchor anchor : mRules.mAnchor) {
			if (anchor.mCardCount == 0) {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(Color.LTGRAY);
				canvas.drawRect(anchor.mX, anchor.mY, anchor.mX + Card.WIDTH, anchor.mY + Card.HEIGHT, mPaint);
			}
			// During a drag the source anchor draws only the cards below the run, and the run is
			// drawn last so that it lies over every anchor.
			int count = mMoveCard != null && anchor == mFrom ? mIndex : anchor.mCardCount;
			for (int i = 0; i < count; i++)
				DrawCard(canvas, anchor.mCard[i], i < anchor.mHidden);
		}
		if (mMoveCard != null)
			for (int i = mIndex; i < mFrom.mCardCount; i++)
				DrawCard(canvas, mFrom.mCard[i], false);
	}

	private void DrawCard(Canvas canvas, Card card, boolean faceDown) {
		float x = card.GetX();
		float y = card.GetY();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(faceDown ? Color.rgb(21, 101, 192) : Color.WHITE);
		canvas.drawRect(x, y, x + Card.WIDTH, y + Card.HEIGHT, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.DKGRAY);
		canvas.drawRect(x, y, x + Card.WIDTH, y + Card.HEIGHT, mPaint);
		if (faceDown)
			return;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(card.IsRed() ? Color.RED : Color.BLACK);
		mPaint.setTextSize(Card.WIDTH / 3f);
		// Value 10 is spelled out; every other value takes the one character at its index in
		// RANKS.
		String rank = card.GetValue() == 10 ? "10" : RANKS.substring(card.GetValue(), card.GetValue() + 1);
		canvas.drawText(rank + SUITS.charAt(card.GetSuit()), x + 2, y + Card.WIDTH / 3f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mFrom = null;
			mDragged = false;
			// Every anchor is tested and the last hit is kept, so where two overlap the one later
			// in mAnchor wins.
			for (CardAnchor anchor : mRules.mAnchor) {
				int index = anchor.CardAt(x, y);
				if (index >= 0) {
					mFrom = anchor;
					mIndex = index;
				}
			}
			// A hit on a run that may not move still sets mFrom, so a release without a drag can
			// still tap it.
			mMoveCard = mFrom != null && mFrom.CanMoveCard(mIndex) ? new MoveCard(mFrom, mIndex) : null;
			mDownX = x;
			mDownY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.hypot(x - mDownX, y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
				mDragged = true;
			if (mDragged && mMoveCard != null)
				mMoveCard.MoveBy(x - mLastX, y - mLastY);
			break;
		case MotionEvent.ACTION_UP:
			// A release without a drag taps even a card that may not move; Rules.Tap checks that
			// itself.
			if (mFrom != null && !mDragged)
				mRules.Tap(mFrom, mIndex);
			else if (mMoveCard != null)
				Drop();
			// The relayout sends a run that found no place back to its fanned position, and closes
			// up the source after a move.
			if (mFrom != null)
				mFrom.Layout();
			mMoveCard = null;
			break;
		}
		// Set on every event, down included, so the first move is measured from the touch point.
		mLastX = x;
		mLastY = y;
		invalidate();
		return true;
	}

	/** Lands the dragged run on the first anchor that takes it, trying a strict hit on each before a loose one. */
	private void Drop() {
		// Rank 0 needs the run's top card centre over the top card; rank 1 allows half a card
		// width around the whole anchor.
		for (int rank = 0; rank < 2; rank++)
			for (CardAnchor anchor : mRules.mAnchor)
				if (anchor != mFrom && anchor.CanDropCard(mMoveCard, rank)) {
					mRules.Move(mFrom, mIndex, anchor);
					return;
				}
	}

}
