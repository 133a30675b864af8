/*
 * Runs the main menu: a one-time fading logo overlay, a cover flow of game cards that starts
 * GameActivity with a game type, and help and rate buttons. onCreate wires the views with an empty
 * image list, and onResume fills that list by language and saved-game state before refreshing the
 * adapter, so cards appear only once the activity resumes. Back needs two presses within two
 * seconds to leave.
 */
package com.daldavel.solitaire2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldavel.apponly_lib.APORate;
import com.daldavel.coverflow.FancyCoverFlow;
import com.daldavel.coverflow.FancyCoverFlowAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SolitaireActivity extends Activity {

	public SharedPreferences mSettings;

	/**
	 * Time of the last Back press that showed the exit notice; because it starts at 0, the first
	 * press always shows the notice.
	 */
	private long exitTime = 0;

	private RelativeLayout logoShowLayout;
	private ImageView logo;

	/**
	 * Static, so it outlives this activity instance: once the logo has been hidden by a tap or by
	 * the end of the animation, later onCreate calls in the same process skip the overlay.
	 */
	private static boolean isShowLogo = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		logoShowLayout = (RelativeLayout) findViewById(R.id.logo_layout);
		logo = (ImageView) findViewById(R.id.logo);

		// Tapping the overlay dismisses it early and also stops it from showing again.
		logoShowLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isShowLogo = false;
				logoShowLayout.setVisibility(View.GONE);
			}
		});

		if (isShowLogo) {
			logo_show = new AlphaAnimation(0, 1);
			logo_show.setDuration(1000);

			// Timeline of the set: fade in from 0 to 1000 ms, stay fully visible, then fade out
			// from 2000 to 3000 ms.
			logo_hide = new AlphaAnimation(1, 0);
			logo_hide.setDuration(1000);
			logo_hide.setStartOffset(2000);
			// Both run as one set: a second startAnimation would replace the fade-in.
			AnimationSet logo_anim = new AnimationSet(false);
			logo_anim.addAnimation(logo_show);
			logo_anim.addAnimation(logo_hide);
			logo.startAnimation(logo_anim);

			// The fade changes only the logo's alpha, so the layout itself must be set GONE at the
			// end to uncover the menu.
			logo_hide.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					isShowLogo = false;
					logoShowLayout.setVisibility(View.GONE);
				}
			});

		} else
			logoShowLayout.setVisibility(View.GONE);

		mSettings = getSharedPreferences("SolitairePreferences",
				Context.MODE_PRIVATE);

		final FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		fancyCoverFlow.setSelection(0);
		// The list starts empty here; onResume runs after onCreate, fills the list and notifies
		// the adapter.
		images = new ArrayList<Integer>();
		menuAdapter = new MenuViewAdapter();
		fancyCoverFlow.setAdapter(menuAdapter);
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View viewClicked,
					int position, long id) {
				// Only a click on the currently selected card acts; this listener ignores clicks
				// on any other card.
				if (fancyCoverFlow.getSelectedItemPosition() == position) {
					int imageId = images.get(position);
					// Chinese and English drawables map to the same game type. The "continue" card
					// passes CONTINUE, and the other cards pass their own GameType.
					switch (imageId) {
					case R.drawable.menu_classic_card:
					case R.drawable.menu_classic_card_en:
						startGame(GameType.SOLITAIRE);
						break;
					case R.drawable.menu_continue_card:
					case R.drawable.menu_continue_card_en:
						startGame(GameType.CONTINUE);
						break;
					case R.drawable.menu_spider_card:
					case R.drawable.menu_spider_card_en:
						startGame(GameType.SPIDER);
						break;
					case R.drawable.menu_freecell_card:
					case R.drawable.menu_freecell_card_en:
						startGame(GameType.FREECELL);
						break;
					case R.drawable.menu_forty_card:
					case R.drawable.menu_forty_card_en:
						startGame(GameType.FORTYTHIEVES);
						break;
					// The more-games card opens an app list view instead of starting a game.
					case R.drawable.menu_more_game:
					case R.drawable.menu_more_game_en:
						APORate aporate = new APORate(SolitaireActivity.this);
						aporate.openAppListView();
					default:
						break;
					}
				}
			}
		});

		Button button_help = (Button) findViewById(R.id.menu_help);
		button_help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SolitaireActivity.this,
						HelpActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		Button button_rate = (Button) findViewById(R.id.menu_rate);
		button_rate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				APORate aporate = new APORate(SolitaireActivity.this);
				aporate.openRateView();
			}
		});
	}

	private List<Integer> images;
	private MenuViewAdapter menuAdapter;

	private AlphaAnimation logo_show;
	private AlphaAnimation logo_hide;

	/**
	 * Serves the drawable ids in images as cover flow items; the item id is just the position.
	 */
	private class MenuViewAdapter extends FancyCoverFlowAdapter {
		public int getCount() {
			return images.size();
		}

		public Integer getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getCoverFlowItem(int i, View reusableView,
				ViewGroup viewGroup) {
			MenuViewGroup customViewGroup = null;

			if (reusableView != null) {
				customViewGroup = (MenuViewGroup) reusableView;
			} else {
				customViewGroup = new MenuViewGroup(viewGroup.getContext());
				customViewGroup.setLayoutParams(new FancyCoverFlow.LayoutParams(
						300, 600));
			}

			customViewGroup.getImageView()
					.setImageResource(getItem(i).intValue());

			return customViewGroup;
		}
	}

	/**
	 * A layout holding one image view that fills it and scales its drawable down to fit without
	 * cropping.
	 */
	private static class MenuViewGroup extends RelativeLayout {

		private ImageView imageView;

		private MenuViewGroup(Context context) {
			super(context);

			this.imageView = new ImageView(context);

			LayoutParams imageViewLayoutParams = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			this.imageView.setLayoutParams(imageViewLayoutParams);
			this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			this.imageView.setAdjustViewBounds(true);
			addView(this.imageView);
		}

		private ImageView getImageView() {
			return imageView;
		}
	}

	/**
	 * Passes the chosen GameType value under the "game_type" key and starts GameActivity with a
	 * fade instead of the default transition.
	 */
	private void startGame(int typeID) {
		Intent intent = new Intent(SolitaireActivity.this, GameActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("game_type", typeID);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Only an ACTION_DOWN of the Back key is consumed and sent to exitGame; every other key or
	 * action goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitGame();
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	protected void onResume() {
		// Rebuilding from an empty list on every resume stops cards from being added twice and
		// picks up any save or language change made since the last resume.
		images.clear();
		Resources res = getResources();
		Configuration config = res.getConfiguration();
		Locale locale = config.locale;
		String lan = locale.getLanguage();
		// The continue card comes first and appears only when the stored flag says a saved game
		// exists. Both branches keep the same order for the other five cards, and the "zh"
		// language code selects the localized drawables.
		if (mSettings.getBoolean("SolitaireSaveValid", false)) {
			if (lan.equals("zh")) {
				images.add(Integer.valueOf(R.drawable.menu_continue_card));
				images.add(Integer.valueOf(R.drawable.menu_classic_card));
				images.add(Integer.valueOf(R.drawable.menu_spider_card));
				images.add(Integer.valueOf(R.drawable.menu_freecell_card));
				images.add(Integer.valueOf(R.drawable.menu_forty_card));
				images.add(Integer.valueOf(R.drawable.menu_more_game));
			} else {
				images.add(Integer.valueOf(R.drawable.menu_continue_card_en));
				images.add(Integer.valueOf(R.drawable.menu_classic_card_en));
				images.add(Integer.valueOf(R.drawable.menu_spider_card_en));
				images.add(Integer.valueOf(R.drawable.menu_freecell_card_en));
				images.add(Integer.valueOf(R.drawable.menu_forty_card_en));
				images.add(Integer.valueOf(R.drawable.menu_more_game_en));
			}
		} else {
			if (lan.equals("zh")) {
				images.add(Integer.valueOf(R.drawable.menu_classic_card));
				images.add(Integer.valueOf(R.drawable.menu_spider_card));
				images.add(Integer.valueOf(R.drawable.menu_freecell_card));
				images.add(Integer.valueOf(R.drawable.menu_forty_card));
				images.add(Integer.valueOf(R.drawable.menu_more_game));
			} else {
				images.add(Integer.valueOf(R.drawable.menu_classic_card_en));
				images.add(Integer.valueOf(R.drawable.menu_spider_card_en));
				images.add(Integer.valueOf(R.drawable.menu_freecell_card_en));
				images.add(Integer.valueOf(R.drawable.menu_forty_card_en));
				images.add(Integer.valueOf(R.drawable.menu_more_game_en));
			}
		}
		menuAdapter.notifyDataSetChanged();
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Example: a press at time t shows the notice and stores t; a second press at t+1500 ms ends
	 * the activity and the process, while one at t+2500 ms only shows the notice again.
	 */
	private void exitGame() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.exitnotice), Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}
}
