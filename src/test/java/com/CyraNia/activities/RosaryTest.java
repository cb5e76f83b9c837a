/*
 * Drives the rosary counter screen, reached from the main screen's menu, with synthetic touch
 * flings, and checks three things: the four-digit counter text, the values saved to shared
 * preferences, and the bead column that grows when a worker thread's message arrives. The helpers
 * open the screen the way the app does, send one down, move and up gesture, and poll the main
 * looper until a different view sits on top of the bead column. AppState.soundEnabled and
 * RosaryActivity.interactionEnabled are static and outlive each test, so they are put back after
 * every test. The preferences read here are the same "Mydata" file the activity uses, so values
 * seeded before opening are what the screen starts from.
 */
package com.CyraNia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.alarm.common.AppState;

/** Rosary: a downward fling counts, wraps after 108, beads move, reset, sound, counts kept. */
@RunWith(RobolectricTestRunner.class)
public class RosaryTest {

    /**
     * Fields are created per test instance, but the preferences file persists within the run of
     * one test, so values committed before openRosary are what the screen loads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Mydata", Context.MODE_PRIVATE);

    /**
     * Restores the shared statics to their starting values so a test that turns the sound off, or
     * changes the interaction switch, cannot leak that state into the next test.
     */
    @After
    public void resetShared() {
        AppState.soundEnabled = true;
        RosaryActivity.interactionEnabled = true;
    }

    /** The rosary screen, opened from menu row 2 of the main screen as the app does. */
    private static RosaryActivity openRosary() {
        MainActivity main = TestScreens.mainScreen(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ListView menu = main.findViewById(R.id.list);
        // Clicks menu row 2 with the row view the adapter builds, passing 2 as both position and
        // id, which starts the rosary screen.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails here if row 2 no longer leads to the rosary, before any counting is checked.
        assertEquals(RosaryActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the screen from the captured intent so it starts with whatever extras the main
        // screen put on it.
        return Robolectric.buildActivity(RosaryActivity.class, intent).setup().get();
    }

    /** The user's finger: down, a quick move by (dx, dy), up. */
    private static void fling(View v, float dx, float dy) {
        // All three events share this down time, so they form a single gesture; event times step
        // by 10 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        // The halfway move gives the gesture a velocity; for (0, 300) the finger goes from y 200
        // to 350 and then to 500 within 20 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
    }

    /** Waits (bounded) until the worker thread's message has put a new bead on top. */
    private static void awaitNewBead(LinearLayout column, View oldTop) throws InterruptedException {
        // The wait is bounded at 5 seconds; each pass sleeps so the worker thread can post its
        // message, then idles the main looper to run it.
        long deadline = System.currentTimeMillis() + 5000;
        while (column.getChildAt(0) == oldTop && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the deadline passed with the old bead still on top.
        assertNotSame(oldTop, column.getChildAt(0));
    }

    private static String count(RosaryActivity rosary) {
        // Reads the counter as shown, zero-padded to four digits, so a count of 1 reads "0001".
        return ((TextView) rosary.findViewById(R.id.txtcurrentcount)).getText().toString();
    }

    @Test
    public void downwardFlingCountsSavesAndBringsANewBeadOnTop() throws Exception {
        RosaryActivity rosary = openRosary();
        LinearLayout beads = rosary.findViewById(R.id.linearmainmala);
        assertEquals("0000", count(rosary));
        // A fresh screen shows four beads; a counted fling is expected to make this five.
        assertEquals(4, beads.getChildCount());
        View oldTop = beads.getChildAt(0);

        fling(beads, 0, 300);
        assertEquals("0001", count(rosary));
        // The key is spelled exactly as the activity stores it, and the -1 default shows whether
        // the key was written at all.
        assertEquals(1, prefs.getInt("CurrrentMove", -1));
        awaitNewBead(beads, oldTop);
        assertEquals(5, beads.getChildCount());

        // Once the beads have settled, a fling on the area around them counts again.
        oldTop = beads.getChildAt(0);
        // A fling on the area around the beads counts as well.
        fling(rosary.findViewById(R.id.mainrel), 0, 300);
        assertEquals("0002", count(rosary));
        awaitNewBead(beads, oldTop);

        // A second instance built without the menu intent reads the saved count back, showing the
        // count survives the screen.
        assertEquals("0002", count(Robolectric.buildActivity(RosaryActivity.class).setup().get()));
    }

    @Test
    public void theCountWrapsAfter108AndAddsOneToTheTotal() throws Exception {
        // commit writes synchronously, so the seeded 108 and 5 are in place before the screen
        // reads them.
        prefs.edit().putInt("CurrrentMove", 108).putInt("TotalMove", 5).commit();
        RosaryActivity rosary = openRosary();
        LinearLayout beads = rosary.findViewById(R.id.linearmainmala);
        assertEquals("0108", count(rosary));

        View oldTop = beads.getChildAt(0);
        fling(beads, 0, 300);
        // Worked trace: the stored count is 108, so the next fling wraps it to 1 and raises
        // TotalMove from 5 to 6.
        assertEquals("0001", count(rosary));
        assertEquals(1, prefs.getInt("CurrrentMove", -1));
        assertEquals(6, prefs.getInt("TotalMove", -1));
        awaitNewBead(beads, oldTop);
    }

    @Test
    public void onlyOneSettledDownwardFlingWithTheMenuClosedCounts() throws Exception {
        RosaryActivity rosary = openRosary();
        LinearLayout beads = rosary.findViewById(R.id.linearmainmala);
        View oldTop = beads.getChildAt(0);

        // A mostly sideways fling (300 across, 40 down) and an upward fling both leave the count
        // at zero.
        fling(beads, 300, 40);
        fling(beads, 0, -300);
        assertEquals("0000", count(rosary));

        // A second fling before the beads have settled is not counted.
        fling(beads, 0, 300);
        // The second fling arrives before the worker's message has added a bead, so only the first
        // one counts.
        fling(beads, 0, 300);
        assertEquals("0001", count(rosary));
        awaitNewBead(beads, oldTop);

        // While the slide menu is open the beads do not count.
        rosary.findViewById(R.id.BtnSlide).performClick();
        fling(beads, 0, 300);
        assertEquals("0001", count(rosary));
        // The second click closes the menu, after which a fling counts again.
        rosary.findViewById(R.id.BtnSlide).performClick();
        oldTop = beads.getChildAt(0);
        fling(beads, 0, 300);
        assertEquals("0002", count(rosary));
        awaitNewBead(beads, oldTop);

        // A menu row for this screen only closes the menu, and counting goes on.
        rosary.findViewById(R.id.BtnSlide).performClick();
        ((ListView) rosary.findViewById(R.id.list)).performItemClick(null, 2, 2);
        // Row 2 is this screen's own entry, so the click closes the menu instead of starting
        // anything.
        oldTop = beads.getChildAt(0);
        fling(beads, 0, 300);
        assertEquals("0003", count(rosary));
        awaitNewBead(beads, oldTop);
    }

    @Test
    public void refreshZeroesTheCountAndSoundToggles() {
        prefs.edit().putInt("CurrrentMove", 7).putInt("TotalMove", 3).commit();
        RosaryActivity rosary = openRosary();
        assertEquals("0007", count(rosary));

        ArrayList<View> refresh = new ArrayList<>();
        // The refresh control is found by its visible label inside mainrel rather than by id.
        rosary.findViewById(R.id.mainrel).findViewsWithText(refresh, "تصفير", View.FIND_VIEWS_WITH_TEXT);
        refresh.get(0).performClick();
        assertEquals("0000", count(rosary));
        assertEquals(0, prefs.getInt("CurrrentMove", -1));
        // Refresh zeroes only the current count; the total stays at the seeded 3.
        assertEquals(3, prefs.getInt("TotalMove", -1));

        ImageView sound = rosary.findViewById(R.id.imgsound);
        sound.performClick();
        assertFalse(AppState.soundEnabled);
        // The shadow drawable records which resource it was made from, which shows the mute image
        // is set after the first click.
        assertEquals(R.drawable.mute, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertTrue(AppState.soundEnabled);
        assertEquals(R.drawable.unmute, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }
}
