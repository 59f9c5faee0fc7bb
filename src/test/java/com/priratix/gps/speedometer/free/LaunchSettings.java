/*
 * Prints rather than asserts what the launched settings screen shows: the action bar height, each
 * list row's window y and text, and the ad banner's position and height.
 */
package com.priratix.gps.speedometer.free;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: Robolectric, the host here, launches the manifest's launcher
 * activity, and what the settings screen shows is printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchSettings {

	@Test
	public void start() {
		// SetariTest.launch also asserts that the manifest's launcher is Setari, and it idles the
		// main looper before returning.
		Setari screen = SetariTest.launch();
		int[] at = new int[2];
		System.out.println(screen.getClass().getSimpleName() + " on screen, action bar "
				+ screen.getActionBar().getHeight() + " px high");
		ListView list = screen.findViewById(R.id.listaSetari);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView row = (TextView) list.getChildAt(i);
			// getLocationInWindow fills at with x then y; only y is printed.
			row.getLocationInWindow(at);
			System.out.println("  row at y=" + at[1] + ": " + row.getText());
		}
		View banner = screen.findViewById(R.id.adView);
		banner.getLocationInWindow(at);
		System.out.println("  ad banner (stand-in) at y=" + at[1] + ", " + banner.getHeight() + " px high");
	}
}
