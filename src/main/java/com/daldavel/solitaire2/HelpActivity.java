package com.daldavel.solitaire2;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how to play and each game's rules.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only shows the help layout and keeps no state.
		setContentView(R.layout.help);
	}

}
