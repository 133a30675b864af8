/*
 * Checks a remote update service at most once an hour and, when it reports an update, shows a
 * dialog offering the download link. The constructor first builds a Handler on its own thread,
 * then starts a worker thread running updateRunnable, which fetches JSON over HTTP and passes it
 * to parseUpdateJsonString. That method posts the description and link to the Handler as a
 * Message, whose handleMessage builds the dialog. The Handler must exist before the thread starts,
 * because the worker sends to it.
 */
package com.daldavel.apponly_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/************** an in-game noti for game update *************/

public class APOUpdate {

	Handler updateHandler;
	private Context mContext;
	private Activity mActivity;
	private String mLang;
	private final String keyCheckUpdateTime = "KeyUpdateCheckTime";

	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {

			long time = APOUtil.getLongByKey(mContext, keyCheckUpdateTime);
			long now = System.currentTimeMillis();
			// With the last check at 10,000 ms, a run at 3,610,001 ms fetches, while one at
			// exactly 3,610,000 does not, since the test is strict.
			if (now > time + 3600 * 1000) { // per hour(3600*1000ms)

				try {
					HttpClient httpClient = new DefaultHttpClient();
					String packageName = mContext.getPackageName();
					int versionCode = mContext.getPackageManager()
							.getPackageInfo(packageName, 0).versionCode;
					String url = String
							.format("http://games.example/interface/game/update/?id=%s&version=%d&lang=%s",
									packageName, versionCode, mLang);
					HttpGet httpGet = new HttpGet(url);
					final HttpResponse httpResponse = httpClient
							.execute(httpGet);
					final HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {
						// The time is stored once any body arrives, before parsing, so a request
						// that throws is retried on the next construction, but an unparsable body
						// still waits an hour.
						APOUtil.setValue(mContext, keyCheckUpdateTime, now);
						InputStream inputStream = entity.getContent();
						String jsonString = convertStreamToString(inputStream);
						inputStream.close();
						parseUpdateJsonString(jsonString);
					}
				} catch (Exception e) {
					return;
				}

			}
		}
	};

	public APOUpdate(Activity activity) {

		mActivity = activity;
		mContext = mActivity.getApplicationContext();

		mLang = Locale.getDefault().getLanguage();

		// A no-argument Handler binds to the Looper of the constructing thread, so the dialog is
		// built there; the constructor must run on a thread with a Looper.
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				String desc = msg.getData().getString("desc");
				final String downloadURL = msg.getData().getString(
						"download_url");

				AlertDialog.Builder updateBuilder = new AlertDialog.Builder(
						mActivity);
				// The service's desc text is appended right after the localized lead-in string.
				updateBuilder
						.setTitle(txt(R.string.app_update_title))
						.setMessage(txt(R.string.app_update_desc) + desc)
						.setPositiveButton(
								txt(R.string.app_update_button_update),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										Uri content_url = Uri.parse(downloadURL);
										intent.setData(content_url);
										mActivity.startActivity(intent);
									}
								})
						.setNegativeButton(
								txt(R.string.app_update_button_later), null)
						.show();
				super.handleMessage(msg);
			}
		};

		// The check goes to the network, so it runs off the calling (UI) thread
		new Thread(updateRunnable).start();
	}

	private String txt(int resId) {
		return mContext.getString(resId);
	}

	private String convertStreamToString(InputStream is) {
		String line = "";
		StringBuilder total = new StringBuilder();
		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is), 8192);
		// Read response until the end; any read or close failure yields null
		try {
			// readLine strips line endings, so each line gets "\n" back and any non-empty result
			// ends with one.
			while ((line = rd.readLine()) != null) {
				total.append(line + "\n");
			}
		} catch (IOException e) {
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				return null;
			}
		}
		// Return full string
		return total.toString();
	}

	//parse update info like description from the json file
	private void parseUpdateJsonString(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			int result = json.getInt("result");
			// Only a positive result goes on; zero, negative, or a missing key that throws
			// JSONException ends quietly in the catch below.
			if (result > 0) {
				String desc = json.getString("desc");
				final String downloadURL = json.getString("download_url");
				// Open only this app's store page or a secure link on the update service's host
				if (!downloadURL.equals("market://details?id=" + mContext.getPackageName())
						&& !downloadURL.startsWith("https://games.example/")) {
					return;
				}

				String appName = "";
				try {
					appName = mContext.getPackageManager()
							.getPackageInfo(mContext.getPackageName(), 0)
							.applicationInfo
							.loadLabel(mContext.getPackageManager()).toString();
				} catch (PackageManager.NameNotFoundException e) {

				}

				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("desc", desc);
				bundle.putString("download_url", downloadURL);
				bundle.putString("app_name", appName);
				message.setData(bundle);
				// The Bundle is queued to the Handler's thread, where handleMessage reads desc and
				// download_url.
				updateHandler.sendMessage(message);
			}
		} catch (Exception e) {

		}
	}

}
