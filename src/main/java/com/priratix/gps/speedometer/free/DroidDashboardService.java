/*
 * A service whose onBind returns null, so no client can bind to it; its static record flag is
 * shared by the whole process.
 */
package com.priratix.gps.speedometer.free;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service. record says whether the track is being recorded; the settings
 * screen sets it from the stored setting.
 */
public class DroidDashboardService extends Service {

	public static boolean record = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
