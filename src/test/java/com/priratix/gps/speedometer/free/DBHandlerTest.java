/*
 * Checks under Robolectric that DBHandler stores trip figures, track points and settings, and
 * reads them back. Each test builds its own DBHandler on the Robolectric application and expects
 * to start from an empty database. Trip figures are plain int setters and getters, track points go
 * in through insertData and come out of getData, and settings have fixed defaults until stored.
 * The last test writes an older settings table by hand before DBHandler opens the file, so the
 * handler's upgrade path runs on existing rows.
 */
package com.priratix.gps.speedometer.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void tripFiguresReadBackAndClearAllResetsDistanceAndTopSpeed() {
		DBHandler db = new DBHandler(app);
		// One sum checks that all five figures start at zero, which holds as long as none of them
		// is negative.
		assertEquals(0, db.getDistanta() + db.getVMax() + db.getTtotal() + db.getTstop() + db.getTmiscare());
		db.setDistanta(1200);
		db.setVMax(88);
		db.setTtotal(600);
		db.setTstop(100);
		db.setTmiscare(500);
		assertArrayEquals(new int[] { 1200, 88, 600, 100, 500 },
				new int[] { db.getDistanta(), db.getVMax(), db.getTtotal(), db.getTstop(), db.getTmiscare() });
		// Only distance and top speed are asserted after clearAll; the three time figures are not
		// checked.
		db.clearAll();
		assertEquals(0, db.getDistanta() + db.getVMax());
		// Writing again after clearAll shows the store still accepts values once cleared.
		db.setDistanta(300);
		db.setVMax(40);
		assertEquals(300, db.getDistanta());
		assertEquals(40, db.getVMax());
	}

	@Test
	public void trackPointsComeBackInOrderAsStrings() {
		DBHandler db = new DBHandler(app);
		db.insertData(44.5, 26.1, 80, 50, "10:00");
		db.insertData(44.6, 26.2, 85, 60, "10:01");
		// Rows come back in insertion order as strings: 44.5 reads as "44.5" and the int 80 as
		// "80".
		String[][] track = db.getData();
		assertEquals(2, track.length);
		assertArrayEquals(new String[] { "44.5", "26.1", "80", "50", "10:00" }, track[0]);
		assertArrayEquals(new String[] { "44.6", "26.2", "85", "60", "10:01" }, track[1]);
	}

	@Test
	public void emptyTrackIsNullAndClearDataEmptiesIt() {
		DBHandler db = new DBHandler(app);
		// An empty track gives null rather than an empty array, so callers must check for null.
		assertNull(db.getData());
		db.insertData(44.5, 26.1, 80, 50, "10:00");
		db.clearData();
		assertNull(db.getData());
	}

	@Test
	public void defaultsHoldUntilEachSettingIsStored() {
		DBHandler db = new DBHandler(app);
		// Defaults: metric on, colour "Blue", auto recording and sound both off.
		assertTrue(db.isMetric());
		assertEquals("Blue", db.getCuloare());
		assertFalse(db.isAutoRecording() || db.isSoundOn());
		// Storing sound and auto record must leave the other defaults untouched.
		db.setSound(true);
		db.setAutoRecord(true);
		assertTrue(db.isMetric());
		assertEquals("Blue", db.getCuloare());
		db.setMetric(false);
		assertFalse(db.isMetric());
	}

	@Test
	public void databaseWithoutSoundColumnGainsItWhenOpened() {
		// Builds the settings table without a sound column in droiddash.db, so DBHandler finds an
		// existing schema when it opens the file.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("droiddash.db"), null);
		old.execSQL("CREATE TABLE setari (rowid integer primary key autoincrement, metric INTEGER, culoare VARCHAR, record INTEGER)");
		old.execSQL("INSERT INTO setari (metric, culoare, record) VALUES (0, 'Red', 1)");
		old.close();
		DBHandler db = new DBHandler(app);
		// The added sound column reads as off, while metric 0 and 'Red' from the old row survive.
		assertFalse(db.isSoundOn());
		db.setSound(true);
		assertTrue(db.isSoundOn());
		assertFalse(db.isMetric());
		assertEquals("Red", db.getCuloare());
	}
}
