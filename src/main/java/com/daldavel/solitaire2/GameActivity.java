/*
 * Sets up the game screen from the launching intent, either dealing the chosen game or restoring
 * the saved one. It ties the view's clock and save to the activity's resume and pause. The stats
 * button opens Stats over the view.
 */
package com.daldavel.solitaire2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * The game screen. The extra game_type picks the game (GameType); CONTINUE brings back the saved one.
 */
public class GameActivity extends Activity {

	private SharedPreferences mSettings;
	/** The game screen, kept so that CancelOptions shows it again untouched. */
	private View mGameView;
	private SolitaireView mSolitaireView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSettings = getSharedPreferences("SolitairePreferences", Context.MODE_PRIVATE);
		mGameView = getLayoutInflater().inflate(R.layout.gameview, null);
		setContentView(mGameView);
		mSolitaireView = (SolitaireView) findViewById(R.id.solitaire);
		// An intent without the extra deals SOLITAIRE, which Rules.Create turns into Klondike.
		int type = getIntent().getIntExtra("game_type", GameType.SOLITAIRE);
		if (type == GameType.CONTINUE)
			mSolitaireView.Restore();
		else
			mSolitaireView.NewGame(type);
		findViewById(R.id.menu_stats).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Stats(GameActivity.this, mSolitaireView);
			}
		});
	}

	public SharedPreferences GetSettings() {
		return mSettings;
	}

	public void CancelOptions() {
		setContentView(mGameView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the clock restarts here; the game itself stays in the view.
		mSolitaireView.Resume();
	}

	@Override
	protected void onPause() {
		// Stops the view's clock and saves the unfinished game each time the screen leaves.
		mSolitaireView.Pause();
		super.onPause();
	}

}
