/*
 * Defines the alarm table's name and columns and has SQLiteOpenHelper create the table in
 * MyAlarm.db the first time the file is opened. AlarmDataSource builds its queries from these
 * constants. Raising DATABASE_VERSION makes onUpgrade drop the table, losing every stored alarm,
 * and recreate it empty.
 */
package app.alarm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AlarmDatabaseHelper extends SQLiteOpenHelper 
{
    //table details
    public static final String TABLE_NAME = "AlarmTable";
    /**
     * Declared as integer primary key autoincrement, so SQLite assigns it on insert; the other
     * three columns are free text.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_AMPM ="alarm_ampm";
    public static final String COLUMN_TIME = "alarm_time";
    public static final String COLUMN_TYPE = "alarm_type";

   //DATABASE DETAILS
    private static final String DATABASE_NAME = "MyAlarm.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file to decide whether
     * onUpgrade runs.
     */
    private static final int DATABASE_VERSION = 1;

    //sql query
    private static final String DATABASE_CREATE = "create table " + TABLE_NAME+ "(" + 
    					COLUMN_ID+ " integer primary key autoincrement ," +
                        COLUMN_TIME + " text" + ","+ 
                        COLUMN_TYPE + " text" + ","+ 
                        COLUMN_AMPM+ " text" +")";

    //constructor
    public AlarmDatabaseHelper (Context context)
    {
        super(context , DATABASE_NAME, null,DATABASE_VERSION);
        Log.i("AlarmHelper", "AlarmHelperconstructer");
    }

    //create database table
    @Override
    public void onCreate(SQLiteDatabase database)
    {
        Log.i("AlarmHelper", "AlarmHelperoncreate");
        // Runs only when the file has no schema version yet, which is the first open.
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate (database);
    }
}
