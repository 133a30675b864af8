/*
 * Turns the game screen into a statistics page for the current game type. It reads the win,
 * attempt, best time and high score counters from the settings under keys prefixed with the rules'
 * game type string, and fills the text views. The button and the Back and Home keys return to the
 * game through CancelOptions.
 */
package com.daldavel.solitaire2;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.DecimalFormat;

public class Stats {

	public Stats(final GameActivity solitaire, SolitaireView view) {

		solitaire.setContentView(R.layout.stats);

		View statsView = solitaire.findViewById(R.id.stats_view);
		statsView.setFocusable(true);
		statsView.setFocusableInTouchMode(true);
		statsView.startAnimation(AnimationUtils.loadAnimation(solitaire,
				R.anim.showview));

		Rules rules = view.GetRules();
		SharedPreferences settings = solitaire.GetSettings();
		String statKey = rules.GetGameTypeString();
		String statAttempts = statKey + "Attempts";
		String statWon = statKey + "Wins";
		String statBestTime = statKey + "Time";
		String statHighScore = statKey + "Score";
		int attempts = settings.getInt(statAttempts, 0);
		int won = settings.getInt(statWon, 0);
		// A best time of -1 means none is recorded, and its text view is then left untouched.
		int bestTime = settings.getInt(statBestTime, -1);
		int highScore = settings.getInt(statHighScore, -52);
		float percent = 0;
		if (attempts > 0)
			percent = won / (float) attempts * 100;
		TextView textView = (TextView) solitaire
				.findViewById(R.id.text_wins);
		textView.setText(String.format(solitaire
				.getResources().getString(R.string.win_count_text), won,
				attempts));

		TextView percentText = (TextView) solitaire
				.findViewById(R.id.text_percentage);
		DecimalFormat decimalf = new DecimalFormat("#.0");
		percentText
				.setText(solitaire.getResources().getString(
						R.string.win_per_text)
						+ decimalf.format(percent) + "%");
		if (bestTime != -1) {
			// The time is stored in milliseconds: 125000 gives 2 minutes and 5 seconds, printed as
			// "2:05".
			int seconds = (bestTime / 1000) % 60;
			int minutes = bestTime / 60000;
			textView = (TextView) solitaire
					.findViewById(R.id.text_best_time);
			textView.setText(solitaire.getResources().getString(
					R.string.fast_time)
					+ String.format("%d:%02d", minutes, seconds));
		}

		if (rules.HasScore()) {
			textView = (TextView) solitaire
					.findViewById(R.id.text_high_score);
			textView.setText(solitaire.getResources().getString(
					R.string.high_score)
					+ highScore);

		}

		ImageButton button = (ImageButton) solitaire
				.findViewById(R.id.button_return);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				solitaire.CancelOptions();
			}
		});
		// Home and Back close the page and are consumed; other keys return false so they get
		// normal handling.
		statsView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = true;
				switch (keyCode) {
				case KeyEvent.KEYCODE_HOME:
				case KeyEvent.KEYCODE_BACK:
					solitaire.CancelOptions();
					break;
				default:
					result = false;
				}

				return result;
			}
		});

		// The view was made focusable above so that it can take focus here; without focus its key
		// listener would receive no keys.
		statsView.requestFocus();
	}

}
