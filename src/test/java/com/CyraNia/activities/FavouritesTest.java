/*
 * Exercises favourites across three screens. The viewer's toggle writes to FavoriteDatabase, the
 * Favourites screen reads it into its list, and that screen's rows either start the viewer or open
 * a removal dialog. Each test marks records through the viewer or seeds the database directly,
 * then reaches the Favourites screen through row 1 of the main screen's menu. Records are
 * addressed by their 1-based number in getAllRecords, read once in setUp.
 * FavoriteActivity.listEnabled is static and is reset after every test.
 */
package com.CyraNia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.alarm.db.FavoriteDatabase;
import app.alarm.model.PrayerRecord;

/**
 * Favourites: the viewer's toggle marks and unmarks, the Favourites screen lists the marked
 * records, a tap opens one in the viewer, a long press asks before removing, and the rows do
 * nothing while the slide menu is open.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private FavoriteDatabase db;
    private List<PrayerRecord> records;

    @Before
    public void setUp() {
        // A fresh database handle for each test. records holds the full list in getAllRecords
        // order, which title and id index into.
        db = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        records = db.getAllRecords();
    }

    @After
    public void menuClosed() {
        // Static, so a test that leaves the menu open would otherwise leave the rows disabled for
        // the next test.
        FavoriteActivity.listEnabled = true;
    }

    @Test
    public void recordsMarkedInTheViewerAreListed() {
        // Tile 1 opens record 2. Marking it, moving to the next record and marking again leaves
        // records 2 and 3 marked, listed in that order.
        ShowPdfActivity viewer = TestScreens.viewer(TestScreens.clickTile(TestScreens.mainScreen(new Intent()), 1));
        viewer.findViewById(R.id.imageViewfavourite).performClick();
        viewer.findViewById(R.id.relativebootem_left).performClick();
        viewer.findViewById(R.id.imageViewfavourite).performClick();

        ListView menu = viewer.findViewById(R.id.list);
        // Menu row 1 starts the Favourites screen.
        menu.performItemClick(null, 1, 1);
        Intent next = shadowOf(viewer).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), next.getComponent().getClassName());
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class, next).setup().get();
        assertEquals(List.of(title(2), title(3)), rowTitles(favourites));
    }

    @Test
    public void theToggleOnAMarkedRecordUnmarksIt() {
        // Tile 4 opens record 5; after it is marked, the next record shows the toggle off.
        ShowPdfActivity viewer = TestScreens.viewer(TestScreens.clickTile(TestScreens.mainScreen(new Intent()), 4));
        ToggleButton toggle = viewer.findViewById(R.id.imageViewfavourite);
        toggle.performClick();
        viewer.findViewById(R.id.relativebootem_left).performClick();
        assertFalse(toggle.isChecked());
        // Back on the marked record the toggle shows it, and a tap unmarks it.
        viewer.findViewById(R.id.relativebootem_right).performClick();
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertTrue(db.getFavorites().isEmpty());
    }

    @Test
    public void longPressAsksAndOnlyYesRemoves() {
        db.addFavourite(id(5));
        db.addFavourite(id(8));
        FavoriteActivity favourites = favouritesScreen();

        // Row 0 is record 5, so yes leaves only record 8; the no that follows changes neither the
        // list nor the database.
        row(favourites, 0).performLongClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(title(8)), rowTitles(favourites));

        row(favourites, 0).performLongClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of(title(8)), rowTitles(favourites));
        assertEquals(1, db.getFavorites().size());
    }

    @Test
    public void aTapOpensTheViewerOnThatRecord() {
        db.addFavourite(id(4));
        db.addFavourite(id(11));
        FavoriteActivity favourites = favouritesScreen();
        // Row 1 is record 11, which was favourited after record 4.
        row(favourites, 1).performClick();

        ShowPdfActivity viewer = TestScreens.viewer(shadowOf(favourites).getNextStartedActivity());
        assertEquals(title(11), ((TextView) viewer.findViewById(R.id.textView1)).getText().toString());
        assertTrue(((ToggleButton) viewer.findViewById(R.id.imageViewfavourite)).isChecked());
        // The viewer stands on record 11 of all the records: the next one is 12.
        viewer.findViewById(R.id.relativebootem_left).performClick();
        assertEquals(title(12), ((TextView) viewer.findViewById(R.id.textView1)).getText().toString());

        // A row chosen from the keyboard goes through the list's own click handler: same record.
        ListView list = favourites.findViewById(R.id.listViewinvocation);
        // The row view is passed in as a list does for its own clicks; position 0 is record 4.
        list.performItemClick(list.getChildAt(0), 0, 0);
        viewer = TestScreens.viewer(shadowOf(favourites).getNextStartedActivity());
        assertEquals(title(4), ((TextView) viewer.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void rowsDoNothingWhileTheMenuIsOpen() {
        db.addFavourite(id(6));
        FavoriteActivity favourites = favouritesScreen();
        favourites.findViewById(R.id.BtnSlide).performClick();
        // Runs what the slide click posted before the rows are tried.
        idle();

        row(favourites, 0).performClick();
        assertNull(shadowOf(favourites).getNextStartedActivity());
        row(favourites, 0).performLongClick();
        // Null shows that no alert dialog was created during this test at all, not just that none
        // is showing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, db.getFavorites().size());
    }

    // --- what the user and the host do ---

    private FavoriteActivity favouritesScreen() {
        MainActivity main = TestScreens.mainScreen(new Intent());
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 1, 1);
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // Clearing what set-up started means a later getNextStartedActivity returns only what the
        // test's own taps started.
        shadowOf(favourites).clearNextStartedActivities();
        return favourites;
    }

    /** Past the viewer's 500 ms delayed set-up. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The title view of row i, as the list shows it. */
    private static TextView row(FavoriteActivity favourites, int i) {
        // getChildAt counts laid-out children, so i matches the row's position only while the list
        // starts at its first row.
        View row = ((ListView) favourites.findViewById(R.id.listViewinvocation)).getChildAt(i);
        return row.findViewById(R.id.textfavlist);
    }

    private static List<String> rowTitles(FavoriteActivity favourites) {
        ListView list = favourites.findViewById(R.id.listViewinvocation);
        List<String> titles = new ArrayList<>();
        // Equal counts prove every row is laid out, so reading the children misses no title.
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(row(favourites, i).getText().toString());
        }
        return titles;
    }

    private String title(int n) {
        // n is 1-based; an n past the record count throws IndexOutOfBoundsException.
        return records.get(n - 1).getTitle();
    }

    private String id(int n) {
        // The record id as a string, the form addFavourite takes.
        return String.valueOf(records.get(n - 1).getId());
    }
}
