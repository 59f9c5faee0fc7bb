/*
 * Keeps settings, counters and a recorded track in a private SQLite database. The constructor
 * creates the file and its four tables, adds the sound column to setari if it is missing, and then
 * closes the database. Every later accessor reopens the file by its path, runs one query or write,
 * and closes it again, so no call depends on another leaving it open. Settings and counters live
 * in row 1 of setari, date and timpi, and the setters insert that row when it is absent and update
 * it otherwise. traseu holds point rows that insertData appends and getData reads back as strings.
 */
package com.priratix.gps.speedometer.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHandler {

	/**
	 * Replaced by each opendb call and closed by closedb, so it is open only inside a single
	 * accessor call.
	 */
	private SQLiteDatabase db;
	/**
	 * Absolute file path taken once from the context; opendb reopens the database by this path
	 * rather than by name.
	 */
	private String dbpath;
	private String dbname = "droiddash.db";


	/**
	 * Creates the file and all four tables if they are absent, so later opendb calls, which open
	 * read-write without a create flag, find an existing file.
	 */
	public DBHandler(Context context) {
		dbpath = (context.getDatabasePath(dbname)).toString();
		try{
			db = context.openOrCreateDatabase(dbname, Context.MODE_PRIVATE, null);
			
			db.execSQL("CREATE TABLE IF NOT EXISTS setari (rowid integer primary key autoincrement, metric INTEGER, culoare VARCHAR, record INTEGER, sound INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS date (rowid integer primary key autoincrement, distanta INTEGER, vmax INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS timpi (rowid integer primary key autoincrement, ttotal INTEGER, tstop INTEGER, tmiscare INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS traseu (rowid integer primary key autoincrement, lat VARCHAR, long VARCHAR, alt VARCHAR, viteza VARCHAR, data VARCHAR);");
			
			// older databases lack the sound column
			try{
				// Selecting a column that does not exist throws, and the catch then adds it. On a
				// database just created above, the column is already there, so the query succeeds
				// and nothing changes.
				Cursor cursor=db.query("setari", new String[] { "sound" }, null, null, null, null, null);
				cursor.close();
			}
			catch(Exception e)
			{
				db.execSQL("ALTER TABLE setari ADD COLUMN sound INTEGER");
			}
			

			// Closed right away; each accessor opens its own connection.
			db.close();

		}
		catch(Exception e)
		{

		}

	}

	public void closedb()
	{
		db.close();
	}

	/**
	 * Opens read-write without creating anything, so the file must already exist, which the
	 * constructor ensures. Each public accessor pairs this call with closedb before it returns.
	 */
	public void opendb()
	{
		db = SQLiteDatabase.openDatabase(dbpath, null,SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Does the same as closedb.
	 */
	public void onClose()
	{
		db.close();
	}

	/**
	 * Empties only the date table; timpi, setari and traseu keep their rows.
	 */
	public void clearAll()
	{
		opendb();
		db.delete("date", null, null);
		// Restarts the autoincrement count, so the next insert is row 1 again, the row the
		// accessors use.
		db.delete("sqlite_sequence", "name = ?", new String[] { "date" });
		// VACUUM rebuilds the file so the space freed by the delete is given back.
		db.execSQL("vacuum;");
		closedb();
	}


	/**
	 * Reads distanta from row 1 of date and returns 0 when that row is missing. The other int
	 * getters follow the same pattern, each for its own column and table.
	 */
	public int getDistanta()
	{
		opendb();

		Cursor cursor=db.query("date", new String[] { "distanta" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();
		int rez = 0;

		if (cursor.getCount() != 0)
		{
			rez = cursor.getInt(0);
		}

		cursor.close();
		closedb();
		return rez;
	}

	/**
	 * Upserts by hand: it checks for row 1, then either updates it or inserts a row. An insert
	 * sets only this column, leaving the row's other columns null until their own setters run. The
	 * new row becomes row 1 only while the table is empty and its autoincrement counter is zero,
	 * as it is after clearAll.
	 */
	public void setDistanta(int dist)
	{
		opendb();
		ContentValues cv = new ContentValues();
		cv.put("distanta", dist);

		Cursor cursor=db.query("date", new String[] { "distanta" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();

		if(cursor.getCount()==0)
		{
			db.insert("date", null, cv);
		}
		else
		{
			db.update("date", cv, "rowid = '1'", null);
		}

		cursor.close();
		closedb();
	}

	public int getVMax()
	{
		opendb();

		Cursor cursor=db.query("date", new String[] { "vmax" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();
		int rez = 0;

		if (cursor.getCount() != 0)
		{
			rez = cursor.getInt(0);
		}

		cursor.close();
		closedb();
		return rez;
	}

	/**
	 * Same upsert as setDistanta, so distanta and vmax share row 1 of date.
	 */
	public void setVMax(int vmax)
	{
		opendb();
		ContentValues cv = new ContentValues();
		cv.put("vmax", vmax);

		Cursor cursor=db.query("date", new String[] { "vmax" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();

		if(cursor.getCount()==0)
		{
			db.insert("date", null, cv);
		}
		else
		{
			db.update("date", cv, "rowid = '1'", null);
		}

		cursor.close();
		closedb();
	}

	/**
	 * Reads ttotal from row 1 of timpi, or 0 if that row is absent. Nothing here clears timpi, so
	 * once row 1 is created it stays.
	 */
	public int getTtotal()
	{
		opendb();

		Cursor cursor=db.query("timpi", new String[] { "ttotal" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();
		int rez = 0;

		if (cursor.getCount() != 0)
		{
			rez = cursor.getInt(0);
		}

		cursor.close();
		closedb();
		return rez;
	}

	/**
	 * Upsert on row 1 of timpi; ttotal, tstop and tmiscare all live in that one row, and each has
	 * its own setter.
	 */
	public void setTtotal(int ttotal)
	{
		opendb();
		ContentValues cv = new ContentValues();
		cv.put("ttotal", ttotal);

		Cursor cursor=db.query("timpi", new String[] { "ttotal" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();

		if(cursor.getCount()==0)
		{
			db.insert("timpi", null, cv);
		}
		else
		{
			db.update("timpi", cv, "rowid = '1'", null);
		}

		cursor.close();
		closedb();
	}

	public int getTstop()
	{
		opendb();

		Cursor cursor=db.query("timpi", new String[] { "tstop" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();
		int rez = 0;

		if (cursor.getCount() != 0)
		{
			rez = cursor.getInt(0);
		}

		cursor.close();
		closedb();
		return rez;
	}

	public void setTstop(int tstop)
	{
		opendb();
		ContentValues cv = new ContentValues();
		cv.put("tstop", tstop);

		Cursor cursor=db.query("timpi", new String[] { "tstop" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();

		if(cursor.getCount()==0)
		{
			db.insert("timpi", null, cv);
		}
		else
		{
			db.update("timpi", cv, "rowid = '1'", null);
		}

		cursor.close();
		closedb();
	}

	public int getTmiscare()
	{
		opendb();

		Cursor cursor=db.query("timpi", new String[] { "tmiscare" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();
		int rez = 0;

		if (cursor.getCount() != 0) rez = cursor.getInt(0);

		cursor.close();
		closedb();
		return rez;
	}

	public void setTmiscare(int tmiscare)
	{
		opendb();
		ContentValues cv = new ContentValues();
		cv.put("tmiscare", tmiscare);

		Cursor cursor=db.query("timpi", new String[] { "tmiscare" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();

		if(cursor.getCount()==0)
		{
			db.insert("timpi", null, cv);
		}
		else db.update("timpi", cv, "rowid = '1'", null);

		cursor.close();
		closedb();
	}

	/**
	 * Stores the flag as 1 or 0 in row 1 of setari, the same row that holds culoare, record and
	 * sound.
	 */
	public void setMetric(boolean metric)
	{
		opendb();
		ContentValues cv = new ContentValues();

		if (metric)
		{
			cv.put("metric", 1);
		}
		else
		{
			cv.put("metric", 0);
		}

		Cursor cursor=db.query("setari", new String[] { "metric" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();

		if(cursor.getCount()==0)
		{
			db.insert("setari", null, cv);
		}
		else
		{
			db.update("setari", cv, "rowid = '1'", null);
		}

		cursor.close();
		closedb();
	}

	public boolean isMetric()
	{
		opendb();

		Cursor cursor=db.query("setari", new String[] { "metric" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();
		// With no stored row or value the units count as metric; only a stored 0 turns metric off.
		boolean rez = true;

		if (cursor.getCount() != 0)
		{
			// A null metric, for example in a row created by setCuloare before setMetric ever ran,
			// is treated like a missing row.
			if (!cursor.isNull(0) && cursor.getInt(0) == 0)
				rez = false;
		}

		cursor.close();
		closedb();
		return rez;
	}

	public void setCuloare(String culoare)
	{
		opendb();
		ContentValues cv = new ContentValues();
		cv.put("culoare", culoare);

		Cursor cursor=db.query("setari", new String[] { "culoare" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();

		if(cursor.getCount()==0)
		{
			db.insert("setari", null, cv);
		}
		else
		{
			db.update("setari", cv, "rowid = '1'", null);
		}

		cursor.close();
		closedb();
	}

	public String getCuloare()
	{
		opendb();

		Cursor cursor=db.query("setari", new String[] { "culoare" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();
		// Falls back to "Blue" when row 1 is missing or its culoare is null, for example when only
		// setMetric has written the row.
		String rez = "Blue";

		if (cursor.getCount() != 0)
		{
			if (cursor.getString(0) != null) rez = cursor.getString(0);
		}

		cursor.close();
		closedb();
		return rez;
	}

	public void setAutoRecord(boolean answer)
	{
		opendb();
		ContentValues cv = new ContentValues();

		if (answer)
		{
			cv.put("record", 1);
		}
		else
		{
			cv.put("record", 0);
		}

		Cursor cursor=db.query("setari", new String[] { "record" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();

		if(cursor.getCount()==0)
		{
			db.insert("setari", null, cv);
		}
		else
		{
			db.update("setari", cv, "rowid = '1'", null);
		}

		cursor.close();
		closedb();
	}

	public boolean isAutoRecording()
	{
		opendb();

		Cursor cursor=db.query("setari", new String[] { "record" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();
		// Only a stored 1 counts as on; 0, any other value, or a missing row gives false.
		boolean rez = false;

		if (cursor.getCount() != 0)
		{
			if (cursor.getInt(0) == 1) rez = true;
		}

		cursor.close();
		closedb();
		return rez;
	}

	public void setSound(boolean answer)
	{
		opendb();
		ContentValues cv = new ContentValues();

		if (answer)
		{
			cv.put("sound", 1);
		}
		else
		{
			cv.put("sound", 0);
		}

		Cursor cursor=db.query("setari", new String[] { "sound" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();

		if(cursor.getCount()==0)
		{
			db.insert("setari", null, cv);
		}
		else
		{
			db.update("setari", cv, "rowid = '1'", null);
		}

		cursor.close();
		closedb();
	}

	public boolean isSoundOn()
	{
		opendb();

		Cursor cursor=db.query("setari", new String[] { "sound" }, "rowid = '1'" , null, null, null,"rowid");
		cursor.moveToFirst();
		// Unlike isAutoRecording, any nonzero value counts as on; a missing row gives false.
		boolean rez = false;

		if (cursor.getCount() != 0)
		{
			if (cursor.getInt(0) != 0) rez = true;
		}

		cursor.close();
		closedb();
		return rez;
	}

	/**
	 * Appends one point to traseu and stores each number as its decimal string, so lat 44.5
	 * becomes "44.5" and alt 120 becomes "120". Rows get rising rowids, which getData uses for
	 * ordering.
	 */
	public void insertData( double lat, double lo, int alt, int viteza, String data)
	{
		opendb();
		ContentValues cv = new ContentValues();

		cv.put("lat", lat + "");
		cv.put("long", lo + "");
		cv.put("alt", alt + "");
		cv.put("viteza", viteza + "");
		cv.put("data", data);

		db.insert("traseu",null,cv);

		closedb();
	}

	public String[][] getData()
	{
		opendb();

		// The single string goes into the select list as it is, so the query selects all five
		// columns. Ordering by rowid returns the points in the order they were inserted.
		Cursor cursor=db.query("traseu", new String[] { "lat, long, alt, viteza, data" }, null, null, null, null,"rowid");
		cursor.moveToFirst();
		int nrCols = 5;
		int nrRows = cursor.getCount();
		String[][] rezultat = new String[nrRows][nrCols];

		// An empty table yields null rather than an empty array, so callers must check for null.
		if (nrRows == 0)
		{
			cursor.close();
			closedb();
			return null;
		}

		// Each row becomes a String[5] in the order lat, long, alt, viteza, data.
		for (int i = 0; i < nrRows;i++ )
		{
			cursor.moveToPosition(i);
			rezultat[i][0] = cursor.getString(0);
			rezultat[i][1] = cursor.getString(1);
			rezultat[i][2] = cursor.getString(2);
			rezultat[i][3] = cursor.getString(3);
			rezultat[i][4] = cursor.getString(4);
		}

		cursor.close();
		closedb();
		return rezultat;
	}

	/**
	 * Removes every traseu row but leaves the autoincrement counter alone, so new points keep
	 * rising rowids.
	 */
	public void clearData()
	{
		opendb();
		db.delete("traseu", null, null);
		db.execSQL("vacuum;");
		closedb();
	}
}
