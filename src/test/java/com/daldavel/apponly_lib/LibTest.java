/*
 * Runs the update check and the rate prompt against a Robolectric activity. The update tests start
 * a local UpdateService, create APOUpdate and inspect the newest alert dialog, and the service is
 * stopped after each test. The rate test counts calls to askForRateAfterTimes and checks what the
 * positive button opens and stores.
 */
package com.daldavel.apponly_lib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sun.net.httpserver.HttpServer;

import games.example.UpdateService;

import java.net.ServerSocket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LibTest {

	private static final String DOWNLOAD = "https://games.example/download/solitaire.apk";

	private Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	private HttpServer mServer;

	@After
	public void tearDown() {
		if (mServer != null)
			mServer.stop(0);
	}

	/**
	 * Returns the newest dialog, which is the one from before the call when the check showed none;
	 * with no earlier dialog in the test it is null.
	 */
	private AlertDialog AskForUpdate() throws InterruptedException {
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		new APOUpdate(mActivity);
		// The check runs on a thread of its own: wait up to 3 s for a new dialog
		for (int i = 0; i < 150 && ShadowAlertDialog.getLatestAlertDialog() == shown; i++) {
			// 150 rounds of 20 ms make the 3 s, and idling the main looper runs whatever the check
			// posted to it.
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aNewerVersionShowsTheUpdateOnceAnHour() throws Exception {
		mServer = UpdateService.Start(2, "Faster deals", DOWNLOAD);
		AlertDialog dialog = AskForUpdate();
		assertEquals("A new version is out: Faster deals", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The positive button opens the offered download.
		assertEquals(DOWNLOAD, shadowOf(mActivity).getNextStartedActivity().getDataString());
		// A second check straight after shows no new dialog.
		assertSame(dialog, AskForUpdate());
	}

	@Test
	public void theLatestVersionShowsNoUpdate() throws Exception {
		mServer = UpdateService.Start(1, "Faster deals", DOWNLOAD);
		assertNull(AskForUpdate());
	}

	@Test
	public void aLinkOffTheServiceShowsNoUpdate() throws Exception {
		mServer = UpdateService.Start(2, "Faster deals", "http://elsewhere.example/solitaire.apk");
		assertNull(AskForUpdate());
	}

	@Test
	public void aSilentServiceDoesNotHoldUpTheScreen() throws Exception {
		try (ServerSocket silent = new ServerSocket(80)) {
			// The service never answers and closes after 5 s: a check on this thread would wait that long
			ScheduledExecutorService closer = Executors.newSingleThreadScheduledExecutor();
			closer.schedule(() -> {
				silent.close();
				return null;
			}, 5, TimeUnit.SECONDS);
			closer.shutdown();
			long start = System.currentTimeMillis();
			new APOUpdate(mActivity);
			// APOUpdate must return well before the service closes, so the constructor cannot be
			// waiting on it.
			assertTrue(System.currentTimeMillis() - start < 5000);
			// accept waits for the check's connection, or throws once the closer shuts the socket.
			silent.accept().close();
		}
	}

	@Test
	public void theRateDialogShowsOnTheCallAfterTheGivenTimes() {
		APORate rate = new APORate(mActivity);
		rate.askForRateAfterTimes(2);
		rate.askForRateAfterTimes(2);
		// Two calls with 2 show nothing; the third shows the dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		rate.askForRateAfterTimes(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("market://details?id=" + mActivity.getPackageName(),
				shadowOf(mActivity).getNextStartedActivity().getDataString());
		// The positive answer is kept as IsRated in the library's preferences.
		assertTrue(mActivity.getSharedPreferences("apponly-lib", Context.MODE_PRIVATE)
				.getBoolean("IsRated", false));
	}

}
