/*
 * Drives the Setari screen through Robolectric and checks what each pick stores. launch starts the
 * screen from the manifest's launch intent, open clicks a row of listaSetari and returns the
 * newest AlertDialog, and pick clicks one dialog item and asserts that the dialog closed. Row 0 is
 * colour, 1 units, 2 recording, 3 sound and 4 remove ads. Each step idles the main looper so
 * posted work runs before the assertions. Results are read through a fresh DBHandler and through
 * the static flags DroidDashboardService.record and Constante.sndon.
 */
package com.priratix.gps.speedometer.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetariTest {

	/** Starts the activity that the manifest names as the launcher, as the host does. */
	static Setari launch() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest names any other activity as the launcher.
		assertEquals(Setari.class.getName(), launcher.getComponent().getClassName());
		// setup drives the activity through create, start, resume and visible, so the list is laid
		// out.
		Setari screen = Robolectric.buildActivity(Setari.class, launcher).setup().get();
		// Idling runs the work posted during setup before any rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static AlertDialog open(Setari screen, int row) {
		ListView list = screen.findViewById(R.id.listaSetari);
		shadowOf(list).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void pick(AlertDialog dialog, int item) {
		shadowOf(dialog.getListView()).performItemClick(item);
		shadowOf(Looper.getMainLooper()).idle();
		// Every pick must dismiss its dialog.
		assertFalse(dialog.isShowing());
	}

	/**
	 * A separate handler reads the same database, so it sees what the screen stored.
	 */
	private static DBHandler store() {
		return new DBHandler(RuntimeEnvironment.getApplication());
	}

	private static File trackFolder() {
		// Folder that recording needs on external storage; the recording tests create it or block
		// it.
		return new File(Environment.getExternalStorageDirectory(), "GPSSpeedometer");
	}

	@Test
	public void opensWithTheFiveRowsBelowTheActionBar() {
		Setari screen = launch();
		ListView list = screen.findViewById(R.id.listaSetari);
		int[] names = { R.string.colorSettings, R.string.measurementSystem, R.string.recordTrackTitle,
				R.string.sound, R.string.removeAds };
		assertEquals(5, list.getChildCount());
		int[] at = new int[2];
		for (int i = 0; i < 5; i++) {
			android.widget.TextView row = (android.widget.TextView) list.getChildAt(i);
			assertEquals(screen.getString(names[i]), row.getText().toString());
			row.getLocationInWindow(at);
			// No row may sit under the action bar, and each row must fit inside the list with a
			// nonzero height.
			assertTrue(at[1] >= screen.getActionBar().getHeight());
			assertTrue(row.getBottom() <= list.getHeight() && row.getHeight() > 0);
		}
		View banner = screen.findViewById(R.id.adView);
		// The banner must lie below the list.
		assertTrue(banner.getTop() >= list.getBottom());
		// No log line may contain "AdView Null", which shows the screen found its banner view.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg.contains("AdView Null"));
	}

	@Test
	public void colourPickIsStoredAndPreselectedOnReopen() {
		AlertDialog dialog = open(launch(), 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.colorDialogTitle),
				shadowOf(dialog).getTitle().toString());
		String[] colours = { "Blue", "Red", "Yellow", "Green", "LCD" };
		for (int i = 0; i < colours.length; i++)
			assertEquals(colours[i], dialog.getListView().getAdapter().getItem(i));
		// On a fresh store the default Blue is preselected at index 0.
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		pick(dialog, 3);
		assertEquals("Green", store().getCuloare());
		// A relaunched screen preselects the stored Green at index 3.
		assertEquals(3, open(launch(), 0).getListView().getCheckedItemPosition());
	}

	@Test
	public void unitsStayMetricUntilImperialIsPicked() {
		// Turning sound on first shows that units ignore other settings; the units list is
		// Imperial then Metric, so metric is checked at index 1.
		pick(open(launch(), 3), 1);
		AlertDialog dialog = open(launch(), 1);
		assertEquals("Imperial", dialog.getListView().getAdapter().getItem(0));
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		pick(dialog, 0);
		assertFalse(store().isMetric());
		// After Imperial is picked, reopening checks index 0.
		assertEquals(0, open(launch(), 1).getListView().getCheckedItemPosition());
	}

	@Test
	public void recordingFollowsThePickWhenTheFolderIsWritable() {
		// Mounted storage lets the screen create the track folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Setari screen = launch();
		// In the recording dialog item 1 turns recording on and item 0 turns it off.
		pick(open(screen, 2), 1);
		assertTrue(store().isAutoRecording());
		assertTrue(DroidDashboardService.record);
		assertTrue(trackFolder().isDirectory());
		pick(open(screen, 2), 0);
		assertFalse(store().isAutoRecording());
		assertFalse(DroidDashboardService.record);
	}

	@Test
	public void recordingIsRefusedWithoutMountedStorage() {
		// Both flags start as true, so the test shows a refusal clears them rather than merely
		// leaving them unset.
		store().setAutoRecord(true);
		DroidDashboardService.record = true;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Setari screen = launch();
		pick(open(screen, 2), 1);
		assertEquals(screen.getString(R.string.nosdcard), ShadowToast.getTextOfLatestToast());
		assertFalse(store().isAutoRecording());
		assertFalse(DroidDashboardService.record);
		assertEquals(0, open(screen, 2).getListView().getCheckedItemPosition());
	}

	@Test
	public void recordingIsRefusedWhenAFileBlocksTheFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A plain file takes the folder's name, so the folder cannot be created; createNewFile
		// returning true proves the file did not exist before.
		trackFolder().getParentFile().mkdirs();
		assertTrue(trackFolder().createNewFile());
		DroidDashboardService.record = true;
		Setari screen = launch();
		pick(open(screen, 2), 1);
		assertEquals(screen.getString(R.string.cantSaveKML), ShadowToast.getTextOfLatestToast());
		assertFalse(store().isAutoRecording());
		assertFalse(DroidDashboardService.record);
	}

	@Test
	public void soundPickIsStoredAndShared() {
		Setari screen = launch();
		AlertDialog dialog = open(screen, 3);
		// Item 0 turns sound off and item 1 turns it on.
		assertEquals("Sound OFF", dialog.getListView().getAdapter().getItem(0));
		pick(dialog, 1);
		// Constante.sndon mirrors the stored sound setting in both directions.
		assertTrue(store().isSoundOn() && Constante.sndon);
		pick(open(screen, 3), 0);
		assertFalse(store().isSoundOn() || Constante.sndon);
	}

	@Test
	public void removeAdsOpensTheMarketOnlyOnYes() {
		Setari screen = launch();
		AlertDialog dialog = open(screen, 4);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The No button starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
		open(screen, 4).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Yes starts an ACTION_VIEW for a market details link; the package id in it is not
		// checked.
		assertTrue(market.getDataString().startsWith("market://details?id="));
	}

	@Test
	public void backFinishesWithResultOk() {
		Setari screen = launch();
		// Back is consumed and the screen finishes with RESULT_OK and a "Rezultat" extra of "OK".
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("OK", shadowOf(screen).getResultIntent().getStringExtra("Rezultat"));
	}
}
