/*
 * Maps rows of the records table to PrayerRecord objects and flips their favourite_flag column,
 * all through the database object of the PrayerDatabase made in the constructor. The two list
 * methods share one private query that orders by id and copies every column, and the add and
 * remove methods share one update. getIdByTitle turns a shown title back into the id that the
 * update needs.
 */
package app.alarm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.alarm.model.PrayerRecord;

/**
 * Reads the records of the bundled database and keeps their favourite flag, through
 * PrayerDatabase. Every list comes in the same order, by id, which the screens' index arithmetic
 * relies on.
 */
public class FavoriteDatabase {

	private static final String TABLE = "records";

	private final PrayerDatabase prayerDatabase;

	public FavoriteDatabase(Context context) {
		prayerDatabase = new PrayerDatabase(context);
	}

	public ArrayList<PrayerRecord> getAllRecords() {
		return query(null, null);
	}

	public ArrayList<PrayerRecord> getFavorites() {
		// The flag is stored as text, so the match is on the string "1"; any other value counts as
		// not favourite here.
		return query("favourite_flag=?", new String[] { "1" });
	}

	public void addFavourite(String id) {
		setFavouriteFlag(id, "1");
	}

	public void removeFavourite(String id) {
		setFavouriteFlag(id, "0");
	}

	/**
	 * Id of the first record with this title, or null when none has it.
	 */
	public String getIdByTitle(String title) {
		// Sorted by id, so when titles repeat the lowest id wins.
		Cursor cursor = prayerDatabase.database.query(TABLE, new String[] { "id" }, "title=?",
				new String[] { title }, null, null, "id");
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private void setFavouriteFlag(String id, String flag) {
		ContentValues values = new ContentValues();
		values.put("favourite_flag", flag);
		// An id with no row updates nothing and raises no error.
		prayerDatabase.database.update(TABLE, values, "id=?", new String[] { id });
	}

	private ArrayList<PrayerRecord> query(String selection, String[] args) {
		ArrayList<PrayerRecord> records = new ArrayList<>();
		// Null columns fetch every column of the table.
		Cursor cursor = prayerDatabase.database.query(TABLE, null, selection, args, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				PrayerRecord record = new PrayerRecord();
				// getColumnIndexOrThrow raises IllegalArgumentException if the table lacks a
				// column, so a schema change fails here instead of quietly giving nulls.
				record.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
				record.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("number")));
				record.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
				record.setDisplayTitle(cursor.getString(cursor.getColumnIndexOrThrow("display_title")));
				record.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")));
				record.setFolderPath(cursor.getString(cursor.getColumnIndexOrThrow("folder_path")));
				record.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
				record.setAudioFlag(cursor.getString(cursor.getColumnIndexOrThrow("audio_flag")));
				record.setAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("audio_url")));
				record.setAudioPath(cursor.getString(cursor.getColumnIndexOrThrow("audio_path")));
				record.setFavouriteFlag(cursor.getString(cursor.getColumnIndexOrThrow("favourite_flag")));
				record.setShareLink(cursor.getString(cursor.getColumnIndexOrThrow("share_link")));
				records.add(record);
			}
		} finally {
			// Closed even when a row read throws, so a failing query does not leave the cursor
			// open.
			cursor.close();
		}
		return records;
	}
}
