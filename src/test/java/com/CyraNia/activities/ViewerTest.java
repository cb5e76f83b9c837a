/*
 * Tests the viewer's navigation against records read from FavoriteDatabase in their stored order,
 * where record n is records.get(n - 1). Each route, whether tile, search result or index entry,
 * ends in TestScreens.viewer, and the test then checks the shown title, the "page of pages"
 * counter and which bullet is large. Expected page counts come from scanning the PDF asset itself.
 * The pager lists records last first, so record n sits at position records.size() - n; the same
 * formula gives the id of its bullet. Swipes are synthetic three-event gestures on the frame
 * around the PDF view.
 */
package com.CyraNia.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.alarm.db.FavoriteDatabase;
import app.alarm.model.PrayerRecord;

/**
 * The viewer: opened from a tile, the search screen and the index list; moves by the arrow areas,
 * a swipe and the pager, with the page counter and bullets following; moves stop at the ends;
 * vertical swipes turn pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Loaded fresh before each test; every title and page count is checked against it.
     */
    private List<PrayerRecord> records;

    @Before
    public void setUp() {
        // A fresh start of the app: no tile tapped yet.
        MainActivity.categoryIndex = null;
        // Reads the records once per test, in the order the expected titles and positions are
        // counted from.
        records = new FavoriteDatabase(RuntimeEnvironment.getApplication()).getAllRecords();
    }

    @Test
    public void tileOpensTheRecordAndArrowsLoadTheNeighbours() throws Exception {
        ShowPdfActivity viewer = viewerFromTile(3);
        assertEquals(title(3), text(viewer, R.id.textView1));
        // The pager lists the records last first: record n is at position records - n.
        assertEquals(records.size() - 3, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertBullet(viewer, 3);

        // The left arrow area moves forward, from record 3 to record 4, opening it at page 1.
        viewer.findViewById(R.id.relativebootem_left).performClick();
        assertEquals(title(4), text(viewer, R.id.textView1));
        assertEquals("1 of " + pageCount(4), text(viewer, R.id.txtNumberCount));
        assertBullet(viewer, 4);

        viewer.findViewById(R.id.relativebootem_right).performClick();
        // Two clicks on the right move back twice, from record 4 through 3 to 2.
        viewer.findViewById(R.id.relativebootem_right).performClick();
        assertEquals(title(2), text(viewer, R.id.textView1));
        assertEquals("1 of " + pageCount(2), text(viewer, R.id.txtNumberCount));
        assertBullet(viewer, 2);
    }

    @Test
    public void movesStopAtTheEnds() throws Exception {
        ShowPdfActivity last = viewerFromTile(12);
        // On the last record the left arrow is hidden, and clicking its area still leaves record
        // 12 shown.
        assertEquals(View.GONE, last.findViewById(R.id.linearbootem_left).getVisibility());
        last.findViewById(R.id.relativebootem_left).performClick();
        assertEquals(title(12), text(last, R.id.textView1));
        assertEquals("1 of " + pageCount(12), text(last, R.id.txtNumberCount));

        ShowPdfActivity first = viewerFromTile(1);
        assertEquals(View.GONE, first.findViewById(R.id.linearbootem_right).getVisibility());
        first.findViewById(R.id.relativebootem_right).performClick();
        assertEquals(title(1), text(first, R.id.textView1));
        assertEquals("1 of " + pageCount(1), text(first, R.id.txtNumberCount));
    }

    @Test
    public void swipeAndPagerMoveToo() throws Exception {
        ShowPdfActivity viewer = viewerFromTile(5);
        // A swipe to the left over the main area goes to the next record, one to the right to the
        // previous one.
        swipe(mainArea(viewer), 300, 100, 20, 100);
        assertEquals(title(6), text(viewer, R.id.textView1));
        assertEquals("1 of " + pageCount(6), text(viewer, R.id.txtNumberCount));
        swipe(mainArea(viewer), 20, 100, 300, 100);
        assertEquals(title(5), text(viewer, R.id.textView1));

        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(records.size() - 9);
        idle();
        assertEquals(title(9), text(viewer, R.id.textView1));
        assertEquals("1 of " + pageCount(9), text(viewer, R.id.txtNumberCount));
        assertBullet(viewer, 9);
    }

    @Test
    public void verticalSwipesTurnThePagesOfTheOpenedRecord() {
        ShowPdfActivity viewer = viewerFromTile(2);
        // Record 2 has three pages; upward swipes (y 180 to 30) advance one page each and stop at
        // "3 of 3".
        assertEquals("1 of 3", text(viewer, R.id.txtNumberCount));
        for (String shown : new String[] { "2 of 3", "3 of 3", "3 of 3" }) {
            swipe(mainArea(viewer), 150, 180, 150, 30);
            assertEquals(shown, text(viewer, R.id.txtNumberCount));
        }
        // A downward swipe goes back one page.
        swipe(mainArea(viewer), 150, 30, 150, 180);
        assertEquals("2 of 3", text(viewer, R.id.txtNumberCount));

        // The next record opens at its first page.
        viewer.findViewById(R.id.relativebootem_left).performClick();
        assertEquals(title(3), text(viewer, R.id.textView1));
        // Record 3 has four pages and opens at its first.
        assertEquals("1 of 4", text(viewer, R.id.txtNumberCount));
    }

    @Test
    public void searchResultOpensTheViewerOnThatRecord() throws Exception {
        // An empty intent, with no component, is enough for the main screen.
        MainActivity main = TestScreens.mainScreen(new Intent());
        Intent search = menuRow(main.findViewById(R.id.list), 3);
        FetchedListActivity list = Robolectric.buildActivity(FetchedListActivity.class, search).setup().get();
        ((EditText) list.findViewById(R.id.edittsearch)).setText("التاسع");
        ListView results = list.findViewById(R.id.listViewinvocation);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);

        ShowPdfActivity viewer = TestScreens.viewer(shadowOf(list).getNextStartedActivity());
        assertEquals(title(9), text(viewer, R.id.textView1));
        viewer.findViewById(R.id.relativebootem_left).performClick();
        assertEquals(title(10), text(viewer, R.id.textView1));
    }

    @Test
    public void indexEntryOpensTheViewerOnThatRecord() throws Exception {
        // Main screen, menu row "search", a result, then the viewer's index: no tile on the way.
        MainActivity main = TestScreens.mainScreen(new Intent());
        FetchedListActivity search = Robolectric.buildActivity(FetchedListActivity.class,
                menuRow(main.findViewById(R.id.list), 3)).setup().get();
        ((ListView) search.findViewById(R.id.listViewinvocation)).performItemClick(null, 0, 0);
        ShowPdfActivity viewer = TestScreens.viewer(shadowOf(search).getNextStartedActivity());

        ArrayList<View> found = new ArrayList<>();
        // The index control is found by its label anywhere in the window.
        viewer.getWindow().getDecorView().findViewsWithText(found, "الفهرس", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent index = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SelectedFetchedList.class.getName(), index.getComponent().getClassName());
        SelectedFetchedList entries = Robolectric.buildActivity(SelectedFetchedList.class, index).setup().get();
        ListView rows = entries.findViewById(R.id.listViewinvocation);
        // The index lists every record.
        assertEquals(records.size(), rows.getAdapter().getCount());
        // Row 6 opens record 7, because the index lists records in stored order.
        rows.performItemClick(null, 6, 6);

        ShowPdfActivity opened = TestScreens.viewer(shadowOf(entries).getNextStartedActivity());
        assertEquals(title(7), text(opened, R.id.textView1));
        opened.findViewById(R.id.relativebootem_right).performClick();
        assertEquals(title(6), text(opened, R.id.textView1));
        assertEquals("1 of " + pageCount(6), text(opened, R.id.txtNumberCount));
        assertBullet(opened, 6);
    }

    // --- what the user and the host do ---

    private ShowPdfActivity viewerFromTile(int n) {
        MainActivity main = TestScreens.mainScreen(new Intent());
        return TestScreens.viewer(TestScreens.clickTile(main, n - 1));
    }

    /** The viewer posts its pager set-up 500 ms after it starts. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Intent menuRow(ListView menu, int row) {
        menu.performItemClick(null, row, row);
        // The menu's context is the activity that owns it, whose shadow holds the started intent.
        return shadowOf((android.app.Activity) menu.getContext()).getNextStartedActivity();
    }

    /** The frame that holds the PDF view over listviewmain. */
    private static View mainArea(ShowPdfActivity viewer) {
        // The swipe target is the parent of the PDF view, not the PDF view itself.
        return (View) viewer.findViewById(R.id.pdfView).getParent();
    }

    private static void swipe(View area, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // The midpoint move, 20 ms in, gives the gesture its direction and speed.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private String title(int n) {
        return records.get(n - 1).getTitle();
    }

    private static String text(ShowPdfActivity viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    /** The bullet of record n (bullet id records - n) is the large one. */
    private void assertBullet(ShowPdfActivity viewer, int n) {
        ViewGroup bullets = viewer.findViewById(R.id.linearbootem);
        assertEquals(records.size(), bullets.getChildCount());
        for (int i = 0; i < bullets.getChildCount(); i++) {
            TextView b = (TextView) bullets.getChildAt(i);
            // The bullet with id records.size() - n must be 15 wide and every other bullet 8; the
            // message names the bullet that fails.
            assertEquals("bullet " + b.getId(), b.getId() == records.size() - n ? 15 : 8, b.getMinWidth());
        }
    }

    /** Pages in record n's PDF, counted in the asset file itself. */
    private int pageCount(int n) throws Exception {
        PrayerRecord r = records.get(n - 1);
        // The asset path is the record's folder, a slash, and its file name with ".pdf".
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open(r.getFolderPath() + "/" + r.getFileName() + ".pdf")) {
            // ISO-8859-1 maps each byte to one character, so binary content cannot break the scan.
            // The \b stops the match right after "Page", so a "/Type /Pages" entry is not counted
            // as a page.
            Matcher m = Pattern.compile("/Type\\s*/Page\\b").matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            int pages = 0;
            while (m.find()) pages++;
            return pages;
        }
    }
}
