package app.alarm.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Opens the app database, copying it from the assets if it is not deployed yet.
 */
public class AssetDatabaseHelper extends SQLiteOpenHelper 
{
    private static final String TAG = AssetDatabaseHelper.class.getSimpleName();

    private String path = "";
    private static final Integer DB_VERSION = 1;
    private static String DB_NAME = "Al-Burda.db";

    Context context;
    
    /**
     * Construction does disk work: it may copy the asset file, and it vacuums unless that copy
     * fails.
     */
    public AssetDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
         this.context = context;
        path = context.getApplicationInfo().dataDir + "/databases/";
        
        initialize();
    }

     /**
      * Disabling write-ahead logging keeps all data in the main file, with no -wal side file.
      */
     @Override
     @SuppressLint("ObsoleteSdkInt")
     public void onOpen(SQLiteDatabase db)
     {
          super.onOpen(db);
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            db.disableWriteAheadLogging();
     }

    /**
     * The schema arrives with the copied asset file, so there is nothing to create or upgrade
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) 
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        
    }
    
    /**
     * Checks whether the database file exists and can be opened.
     *
     * @return true if the database could be opened
     */
    private boolean databaseExists()
    {
        // Returns false when the file is missing or opening it throws.
        SQLiteDatabase db = null;
        try 
        {
           

                 final String dbPath = Build.VERSION.SDK_INT >= 4.2
                         ? context.getApplicationInfo().dataDir + "/databases/" + DB_NAME
                         : "/data/data/" + context.getPackageName() + "/databases/" + DB_NAME;

             File dbFile = new File(dbPath);
            if (dbFile.exists()) 
            {
                db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
                db.setLocale(Locale.getDefault());
                db.setLockingEnabled(true);
                // Stamping DB_VERSION makes SQLiteOpenHelper treat the copied file as current, so
                // onCreate and onUpgrade are not triggered for it.
                db.setVersion(DB_VERSION);
            }
            
        } 
        catch (Exception e) 
        {
            Log.e("SqlHelper", "Database Not Found");
            e.printStackTrace();
        }
        if (db != null) 
        {
            db.close();
        }
         return db != null;
    }

    // vacuum database to get rid of wastage space and optimize info
    private void vacuum() {
         SQLiteDatabase db = getWritableDatabase();
         db.execSQL("Vacuum");
    }

    private void copyFromAssets() {

        String dbPath= path+ DB_NAME;

        try {
            InputStream is = context.getAssets().open(DB_NAME);
            OutputStream os = new FileOutputStream(dbPath);

            byte[] buffer = new byte[2048];
            int len = 0;
            // read returns -1 at end of stream, ending the loop; data moves in 2048-byte chunks.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.flush();
            os.close();
            is.close();
            Log.e(TAG, "Database copied");
        } catch(Exception e){
            // A failed copy removes the incomplete file, so that the next start copies again,
            // and stops initialize before it vacuums.
            Log.e(TAG, "not copied"+e.toString());
            e.printStackTrace();
            new File(dbPath).delete();
            throw new RuntimeException(e);
        }
    }

    /**
    * Copies the database from the assets if it does not exist yet, then vacuums it.
    */
    public void initialize() 
    {
          if (!databaseExists()) 
          {

              // Opening through the helper first creates the databases directory and an empty
              // file, which the copy then overwrites; the helper's handle on the empty file is
              // closed first, so that later opens read the copied one.
              this.getReadableDatabase();
              close();
              copyFromAssets();

          } 
          else 
          {
              Log.e(TAG, "Database Exist");
          }

    // Runs on every construction that has a database, copied now or before.
    vacuum();
    }    
    
}
