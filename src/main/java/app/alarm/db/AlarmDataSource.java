/*
 * Wraps the alarm table's SQLite database, reading rows into AlarmItem objects and writing them
 * back. open() gets a writable handle from AlarmDatabaseHelper and stores it in the shared
 * database field, which each query, insert, update and delete method then uses. close() releases
 * that handle and nulls it, so a later open() fetches a fresh one. Callers must call open() before
 * any data method, because those methods use the field without checking it.
 */
package app.alarm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.alarm.model.AlarmItem;

public class AlarmDataSource {

	// Database fields
	private SQLiteDatabase database;
	private AlarmDatabaseHelper helper;

	public AlarmDataSource(Context context) {
		helper = new AlarmDatabaseHelper(context);
	}

	/**
	 * Copies the cursor's current row into an AlarmItem; the caller positions and closes the
	 * cursor. Columns are found by name, so the query must return id, alarm_time, alarm_type and
	 * alarm_ampm.
	 */
	private AlarmItem toAlarmItem(Cursor cursor) {
		Log.i("AlarmDataSource", "AlarmDataSourcecursorTocontsetgetmainlist");
		AlarmItem alarmItem = new AlarmItem();
		alarmItem.setId(cursor.getString(cursor.getColumnIndex("id")));
		alarmItem.setTime(cursor.getString(cursor.getColumnIndex("alarm_time")));
		
		
		alarmItem.setType(cursor.getString(cursor.getColumnIndex("alarm_type")));
		alarmItem.setAmpm(cursor.getString(cursor.getColumnIndex("alarm_ampm")));
		
		return alarmItem;
	}

	public List<AlarmItem> getAllAlarms() {
		List<AlarmItem> alarms = new ArrayList<>();
		Cursor cursor;
			String query = "select * from " + AlarmDatabaseHelper.TABLE_NAME;
			cursor = database.rawQuery(query, null);
			// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AlarmItem newAlarm = toAlarmItem(cursor);
				alarms.add(newAlarm);
				cursor.moveToNext();
			}
			cursor.close();
		return alarms;
	}

	/**
	 * Must follow a successful open(), since the field is dereferenced before it is nulled.
	 */
	public void close() {
		database.close();
		database = null;
	}

	public void deleteAlarm(String id) {
		Log.i("delete task", "Delete Task");
		// parseLong throws NumberFormatException for a null or non-numeric id before anything is
		// deleted, and it limits what reaches the concatenated where clause to a number.
		long row_id = Long.parseLong(id);
		  System.out.println("Sqlite database id is............." + row_id);
		database.delete(AlarmDatabaseHelper.TABLE_NAME,
				AlarmDatabaseHelper.COLUMN_ID + " = " + row_id, null);
	}

	/**
	 * The id must exist: with no matching row there is no row to read and getString throws.
	 */
	public String getTimeById(String id) {
		String query = "select " + AlarmDatabaseHelper.COLUMN_TIME
				+ " from " + AlarmDatabaseHelper.TABLE_NAME + " where id=?";
		Cursor cursor = database.rawQuery(query, new String[] { id });
		cursor.moveToFirst();
		String time = cursor.getString(0);
		Log.i("Selected Alarm", "get time from id..." + time);
		cursor.close();
		return time;
	}

	/**
	 * Only the first match is returned if several rows share the time and type; any exception is
	 * printed and also leaves null.
	 */
	public String findIdByTimeAndType(String time, String type) {
		String id = null;
		// When nothing matches, null is returned.
		try {
			String query = "select " + AlarmDatabaseHelper.COLUMN_ID + " from "
					+ AlarmDatabaseHelper.TABLE_NAME + " where " + AlarmDatabaseHelper.COLUMN_TIME +
					"=? AND " + AlarmDatabaseHelper.COLUMN_TYPE + "=?";
			Cursor cursor = database.rawQuery(query, new String[] { time, type });
			if (cursor.moveToFirst())
				id = cursor.getString(0);
			Log.i("Selected Alarm", "get time from id..." + id);
			cursor.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return id;
	}
	
	
	/**
	 * Same precondition as getTimeById: the id must match a row, or getString throws.
	 */
	public String getTypeById(String id) {
		String query = "select " + AlarmDatabaseHelper.COLUMN_TYPE
				+ " from " + AlarmDatabaseHelper.TABLE_NAME + " where id=?";
		Cursor cursor = database.rawQuery(query, new String[] { id });
		cursor.moveToFirst();
		String type = cursor.getString(0);
		Log.i("Selected Alarm", "get time from id..." + type);
		cursor.close();
		return type;
	}

	/**
	 * The id argument is not written; SQLite assigns the autoincrement id. The row id that insert
	 * returns is discarded.
	 */
	public void insertAlarm(String id , String time, String type,String ampm) {
			ContentValues values = new ContentValues();
			values.put(AlarmDatabaseHelper.COLUMN_TIME,
					time);
			values.put(AlarmDatabaseHelper.COLUMN_TYPE,
					type);
			values.put(AlarmDatabaseHelper.COLUMN_AMPM,
					ampm);
			database.insert(AlarmDatabaseHelper.TABLE_NAME, null,
					values);
		
	}

	public void open() {
		// Repeat calls keep the existing handle; after close() a new one is opened.
		if (database == null) {
			database = helper.getWritableDatabase();
		}
	}

	/**
	 * Overwrites all three columns of the row whose id matches; an unknown id updates nothing and
	 * raises no error.
	 */
	public void updateAlarm(String id, String time,String type,String ampm) {
		  ContentValues values = new ContentValues();
		  values.put(AlarmDatabaseHelper.COLUMN_AMPM, ampm);
		  values.put(AlarmDatabaseHelper.COLUMN_TIME, time);
		  values.put(AlarmDatabaseHelper.COLUMN_TYPE, type);
		 
		  database.update(AlarmDatabaseHelper.TABLE_NAME, values, AlarmDatabaseHelper.COLUMN_ID +
		  "=?",new String[] { id });
	}

}
