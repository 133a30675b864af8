/*
 * Launches the main menu activity under Robolectric and checks the cover-flow card list, what
 * tapping each card starts, the splash, help, rating and back-key behaviour. Launch must run first
 * in each test, as Cards and TapCard both read mActivity, and main-looper idling lets posted UI
 * work finish before checks. Started activities are read from the application's shadow instead of
 * being run.
 */
package com.daldavel.solitaire2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.daldavel.coverflow.FancyCoverFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Shared by every test for preferences, the package manager and the record of started
	 * activities.
	 */
	private Application mApp = RuntimeEnvironment.getApplication();
	private SolitaireActivity mActivity;

	/** Starts the app as the launcher does. */
	private void Launch() {
		Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		mActivity = Robolectric.buildActivity(SolitaireActivity.class, launch).setup().get();
		// Idling the main looper runs posted work, such as ending the splash, before any test
		// reads the screen.
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Gives the cover flow's adapter items in order, each a drawable resource id.
	 */
	private List<Integer> Cards() {
		Adapter adapter = ((FancyCoverFlow) mActivity.findViewById(R.id.fancyCoverFlow)).getAdapter();
		List<Integer> cards = new ArrayList<Integer>();
		for (int i = 0; i < adapter.getCount(); i++)
			cards.add((Integer) adapter.getItem(i));
		return cards;
	}

	/** Centres the card at position, taps the one at tapped, and gives the activity it started. */
	private Intent TapCard(int position, int tapped) {
		FancyCoverFlow coverFlow = (FancyCoverFlow) mActivity.findViewById(R.id.fancyCoverFlow);
		// The card must be centred before the tap, and idling lets the selection settle.
		coverFlow.setSelection(position);
		shadowOf(getMainLooper()).idle();
		coverFlow.performItemClick(null, tapped, tapped);
		// Null when the tap started nothing.
		return shadowOf(mApp).getNextStartedActivity();
	}

	@Test
	public void theSplashEndsByItselfOrOnATap() {
		// Sets the static splash flag so the logo is shown on the next create.
		ReflectionHelpers.setStaticField(SolitaireActivity.class, "isShowLogo", true);
		// Only onCreate runs here, so the logo is still visible until tapped.
		View logo = Robolectric.buildActivity(SolitaireActivity.class).create().get()
				.findViewById(R.id.logo_layout);
		assertEquals(View.VISIBLE, logo.getVisibility());
		logo.performClick();
		assertEquals(View.GONE, logo.getVisibility());
		ReflectionHelpers.setStaticField(SolitaireActivity.class, "isShowLogo", true);
		// With the full setup and an idled looper the splash ends without a tap.
		Launch();
		assertEquals(View.GONE, mActivity.findViewById(R.id.logo_layout).getVisibility());
	}

	@Test
	public void theLauncherShowsTheEnglishCards() {
		Launch();
		// With no save, the list holds the four game cards and the more-games card, in English
		// drawables.
		assertEquals(Arrays.asList(R.drawable.menu_classic_card_en, R.drawable.menu_spider_card_en,
				R.drawable.menu_freecell_card_en, R.drawable.menu_forty_card_en,
				R.drawable.menu_more_game_en), Cards());
	}

	@Test
	@Config(qualifiers = "zh")
	public void aSavedGamePutsTheContinueCardFirstInChinese() {
		// A valid save flag in the menu's preferences adds the continue card ahead of the game
		// cards.
		mApp.getSharedPreferences("SolitairePreferences", Context.MODE_PRIVATE).edit()
				.putBoolean("SolitaireSaveValid", true).commit();
		Launch();
		assertEquals(Arrays.asList(R.drawable.menu_continue_card, R.drawable.menu_classic_card,
				R.drawable.menu_spider_card, R.drawable.menu_freecell_card,
				R.drawable.menu_forty_card, R.drawable.menu_more_game), Cards());
		// Tapping the continue card asks for a game of type CONTINUE.
		assertEquals(GameType.CONTINUE, TapCard(0, 0).getIntExtra("game_type", -1));
	}

	@Test
	public void theCentredCardStartsItsGame() {
		Launch();
		// Tapping card 1 while card 0 is centred starts nothing.
		assertNull(TapCard(0, 1));
		int[] types = { GameType.SOLITAIRE, GameType.SPIDER, GameType.FREECELL, GameType.FORTYTHIEVES };
		for (int i = 0; i < types.length; i++) {
			// Each of the first four cards, once centred, starts GameActivity with its own game
			// type.
			Intent intent = TapCard(i, i);
			assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(types[i], intent.getIntExtra("game_type", -1));
		}
		// The last card opens a market search page instead of a game.
		assertEquals("market://search?q=pub:Example+Studio", TapCard(4, 4).getDataString());
	}

	@Test
	public void helpShowsTheRules() {
		Launch();
		mActivity.findViewById(R.id.menu_help).performClick();
		Intent intent = shadowOf(mApp).getNextStartedActivity();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		ViewGroup content = (ViewGroup) help.findViewById(android.R.id.content);
		// The help text sits in the first child of the content view's first child.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(help.getString(R.string.help_text), text.getText().toString());
	}

	@Test
	public void rateOpensTheMarketPage() {
		Launch();
		mActivity.findViewById(R.id.menu_rate).performClick();
		assertEquals("market://details?id=com.daldavel.solitaire2",
				shadowOf(mApp).getNextStartedActivity().getDataString());
		// Rating also records IsRated in a separate preferences file.
		assertTrue(mApp.getSharedPreferences("apponly-lib", Context.MODE_PRIVATE)
				.getBoolean("IsRated", false));
	}

	@Test
	public void theFirstBackShowsTheExitNotice() {
		Launch();
		// The first back press only shows the exit notice and leaves the activity running.
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(mActivity.getString(R.string.exitnotice), ShadowToast.getTextOfLatestToast());
		assertFalse(mActivity.isFinishing());
	}

}
