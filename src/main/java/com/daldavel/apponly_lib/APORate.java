package com.daldavel.apponly_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Locale;

public class APORate {
	
	private Activity mActivity;
	/**
	 * Application context, used only for preferences so they outlive the Activity; dialogs and
	 * launches need mActivity itself.
	 */
	private Context mContext;
	/**
	 * Language code that picks the dialog strings and is appended to the web fallback link.
	 */
	private String mLang;

	public APORate(Activity activity) {
		mActivity = activity;
		mContext = mActivity.getApplicationContext();
		mLang = Locale.getDefault().getLanguage();
	}

	public boolean isRated() {
		return mContext.getSharedPreferences("apponly-lib",
				Context.MODE_PRIVATE).getBoolean("IsRated", false);
	}

	private void setRateStatus(boolean isRated) {
		SharedPreferences prefs = mContext.getSharedPreferences("apponly-lib",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("IsRated", isRated);
		edit.commit();
	}

	public void openRateView() {
		// The flag is set before any launch, so it stays true even if the user leaves the store
		// without rating or both launches fail.
		setRateStatus(true);

		try {
			// Try market:// scheme
			Uri uri = Uri.parse("market://details?id="
					+ mActivity.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			// Or open the detail web page
			String url = "http://games.example/interface/game/detail/?id="
					+ mActivity.getPackageName() + "&sdkver=10&lang=" + mLang;
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			mActivity.startActivity(intent);
		}

	}
	
	public void openAppListView() {
		// Opening the developer listing also counts as rated.
		setRateStatus(true);

		try {
			// Try market:// scheme
			Uri uri = Uri.parse("market://search?q=pub:Example+Studio");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			// Or use https scheme
			String url = "https://play.google.com/store/apps/developer?id=Example+Studio";
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			mActivity.startActivity(intent);
		}
	}

	private void showRateDialog(String dialogMsg) {
		
		String dialogTit = "Rate Me";
		String dialogText = "If you enjoy this game, would you mind taking a moment to rate it? It won't take more than a minute.\nThanks for your support!";
		String strOk = "Rate It Now";
		String strCancel = "Remind Me Later";

		if (mLang.equalsIgnoreCase("zh")) {
			dialogTit = "邀请评价";
			dialogText = "非常感谢您支持我们的游戏，我们邀请您在应用市场中给予评价，您的评价对我们非常重要，一个五星的评价可以鼓励我们坚持不懈的改进产品";
			strOk = "评价";
			strCancel = "稍后提示";
		}

		// Null, which is what askForRateAfterTimes passes, or a one-character message keeps the
		// default text.
		if (dialogMsg != null && dialogMsg.length() > 1) {
			dialogText = dialogMsg;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

		// Not cancellable, so back-press cannot close it; "Remind Me Later" only dismisses and
		// leaves IsRated false.
		builder.setMessage(dialogText)
				.setCancelable(false)
				.setTitle(dialogTit)
				.setPositiveButton(strOk,
						new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   openRateView();
				           }
				       })
				.setNegativeButton(strCancel,
						new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
				       });
		
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * With times = 3, calls one to three raise the stored count from 0 to 3, the fourth sees 3 >=
	 * 3, shows the dialog and resets to 0, so it appears on every fourth call; times of 0 or less
	 * shows it on every call.
	 */
	public void askForRateAfterTimes(int times) {
		SharedPreferences prefs = mContext.getSharedPreferences("apponly-lib",
				Context.MODE_PRIVATE);
		int callTimes = prefs.getInt("CallTimes", 0);
		if (callTimes >= times) {
			callTimes = 0;
			showRateDialog(null);
		} else {
			callTimes++;
		}
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("CallTimes", callTimes);
		edit.commit();
	}

}
