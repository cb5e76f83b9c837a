/*
 * Robolectric tests of FavoriteDatabase against the bundled database. They check that the file is
 * present before any FavoriteDatabase is built, that rows come back in order with their columns
 * mapped, that favourite changes are stored rather than kept per instance, and that a missing file
 * is supplied again on the next open.
 */
package app.alarm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.alarm.model.PrayerRecord;

/**
 * The bundled records, copied into the app's data folder at start, and their favourite flag.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theBundledRecordsAreCopiedIntoTheDataFolderInNumberOrder() {
        assertTrue(new File(context.getApplicationInfo().dataDir, "databases/Al-Burda.db").isFile());
        List<PrayerRecord> records = new FavoriteDatabase(context).getAllRecords();
        assertEquals(12, records.size());
        for (int i = 0; i < records.size(); i++) {
            // Sorted by id, the number column reads "1" to "12" in list order.
            assertEquals(String.valueOf(i + 1), records.get(i).getNumber());
        }
        assertEquals("PDF/A", records.get(9).getFolderPath());
        assertEquals("burda_10", records.get(9).getFileName());
    }

    @Test
    public void favouritesAreAddedRemovedAndKeptAcrossAReopen() {
        FavoriteDatabase database = new FavoriteDatabase(context);
        // Round trip from the third row's title back to its id, "3".
        String third = database.getIdByTitle(database.getAllRecords().get(2).getTitle());
        assertEquals("3", third);
        database.addFavourite(third);
        database.addFavourite("5");

        // A new instance sees the flags, so they live in the file and not in the first object. The
        // count of two assumes no record is flagged at the start.
        FavoriteDatabase reopened = new FavoriteDatabase(context);
        List<PrayerRecord> favourites = reopened.getFavorites();
        assertEquals(2, favourites.size());
        assertEquals(3, favourites.get(0).getId());
        assertEquals("1", favourites.get(0).getFavouriteFlag());

        reopened.removeFavourite(third);
        assertEquals(1, new FavoriteDatabase(context).getFavorites().size());
        assertNull(reopened.getIdByTitle("no such title"));
    }

    @Test
    public void onAFirstStartWithNoDatabaseFileTheCopiedRecordsAreRead() {
        // Deleting the copied file must not leave the next FavoriteDatabase empty.
        assertTrue(new File(context.getApplicationInfo().dataDir, "databases/Al-Burda.db").delete());
        assertEquals(12, new FavoriteDatabase(context).getAllRecords().size());
    }
}
