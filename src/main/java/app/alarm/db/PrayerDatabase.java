/*
 * Opens the asset-backed database through AssetDatabaseHelper. Constructing that helper may copy
 * the file from the assets, and it vacuums the database. The resulting handle is kept in the
 * public database field. An exception during construction is only logged, which can leave
 * assetHelper or database null. execute() fetches the writable handle from the helper again before
 * running a raw statement.
 */
package app.alarm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

public class PrayerDatabase
{
	private static String DB_NAME="PrayApi_V1_6.db";
	private static final String TAG = "PrayerDatabase";
    public static Integer version=0;
    public  SQLiteDatabase database = null;
    public AssetDatabaseHelper assetHelper = null;
    private String path = "";
    
    public PrayerDatabase(Context context) 
    {
		// app's database path
         path = (Build.VERSION.SDK_INT >= 4.2) ? context.getApplicationInfo().dataDir
                 + "/databases/" : "/data/data/" + context.getPackageName() + "/databases/";
                 
         path +=DB_NAME;
         
         try 
         {
        	 assetHelper 
        	 	= new AssetDatabaseHelper(context);
         
             // get a database to work with - returns the already open database, or calls onCreate() and
             // onUpgrade()
             database 
             	= assetHelper.getWritableDatabase();
             
             if (database == null) 
             {
                 database = SQLiteDatabase.openOrCreateDatabase(path + DB_NAME, null);
             }
         
         } 
         catch (Exception e) 
         {
             Log.e(TAG, "ERROR ===> " + e.toString());
         }
     }
    
   
	
    /**
     * Needs a constructed assetHelper. execSQL returns no rows, so only statements whose results
     * are not needed fit here.
     */
    public void execute(String cmd)
    {
    	database 
    	= assetHelper.getWritableDatabase();
    	database.execSQL(cmd);
    }
}
