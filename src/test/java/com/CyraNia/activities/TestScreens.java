/*
 * Shared steps that put a screen into the state a user would reach. The main screen gets a primary
 * external volume and a granted storage prompt, the viewer gets past its delayed pager setup, and
 * a tile tap returns the intent it started. Callers rely on the activity shadow's queue of started
 * intents, so they must read it right after each click.
 */
package com.CyraNia.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the user and the host do around the screens: grant the storage prompt, tap a tile.
 */
public class TestScreens {

    /**
     * These three permissions are both granted and reported in this order, so the grant results
     * below must have the same length.
     */
    static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE };

    /** The main screen after the user granted its storage prompt. */
    static MainActivity mainScreen(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: a device has a primary external storage volume.
        ShadowEnvironment.addExternalDir("primary");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(app).grantPermissions(STORAGE);
        // Request code 10 with three results of 0, which is PERMISSION_GRANTED, reports one grant
        // per entry of STORAGE.
        main.onRequestPermissionsResult(10, STORAGE, new int[] { 0, 0, 0 });
        // Runs any work the screen posted in response to the grant.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The viewer started by intent, past the 500 ms delayed set-up of its pager. */
    static ShowPdfActivity viewer(Intent intent) {
        assertEquals(ShowPdfActivity.class.getName(), intent.getComponent().getClassName());
        ShowPdfActivity viewer = Robolectric.buildActivity(ShowPdfActivity.class, intent).setup().get();
        // Idles for 600 ms so the pager setup posted at 500 ms has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return viewer;
    }

    /** Taps tile i (0 to 11) and returns the intent it started. */
    static Intent clickTile(MainActivity main, int i) {
        // Tile i maps to ids[i]; an i outside 0 to 11 throws ArrayIndexOutOfBoundsException.
        int[] ids = { R.id.img1_1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7,
                R.id.img8, R.id.img9, R.id.img10, R.id.img11, R.id.img12 };
        main.findViewById(ids[i]).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
