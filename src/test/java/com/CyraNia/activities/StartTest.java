/*
 * Starts the app as the platform would and checks the hand-over: the manifest's Application fills
 * AppState.appName, the splash thread starts the main screen and finishes, every one of the 12
 * tiles opens the viewer, and the menu has six rows; tile and menu titles are printed, not
 * asserted.
 */
package com.CyraNia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.alarm.common.AppState;

/**
 * Starts the app as Android would: the Application from the manifest, the launcher splash and its
 * hand-over to the main screen, whose title, tiles and menu rows it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToTheMainScreen() throws Exception {
        // Matching app_name shows the Application ran before any activity was built.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), AppState.appName);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 5 seconds for the splash thread that starts the main screen.
        splash.thread.join(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has handed over.
        assertTrue(splash.isFinishing());

        MainActivity main = TestScreens.mainScreen(next);
        System.out.println("Screen: " + main.getTitle());
        for (int i = 0; i < 12; i++) {
            // Each tile click queues one intent, which is read and checked in turn.
            Intent tile = TestScreens.clickTile(main, i);
            System.out.println("Tile " + (i + 1) + ": " + tile.getStringExtra("catTitle"));
            assertEquals(ShowPdfActivity.class.getName(), tile.getComponent().getClassName());
        }
        ListView menu = main.findViewById(R.id.list);
        // Six rows are expected; their labels are printed below.
        assertEquals(6, menu.getAdapter().getCount());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            System.out.println("Menu: " + ((TextView) row.findViewById(R.id.textmenu)).getText());
        }
    }
}
