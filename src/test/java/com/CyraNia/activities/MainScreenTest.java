/*
 * Checks four things on the main screen: its tiles, the slide menu it shares with the list
 * screens, the storage permission flow, and the refetch of PDF folders. Tests build screens
 * through TestScreens or Robolectric directly, click views, and read back started intents, the
 * SlideView's scroll offset and files on external storage. A slide moves only when drawFrames
 * steps the main looper and calls computeScroll. The all-files access state lives in the shadow
 * AppOpsManager and is set through allFilesAccess. The folder test runs its own HTTP server at the
 * content_server port.
 */
package com.CyraNia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The main screen: its records behind the tiles, its slide menu and the refresh of the PDF
 * folders from the content server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void aTileOpensTheViewerAtItsRecord() {
        MainActivity main = TestScreens.mainScreen(null);
        Intent intent = TestScreens.clickTile(main, 2);
        assertEquals(ShowPdfActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("الفصل الثالث في مدح النبي الكريم", intent.getStringExtra("catTitle"));
        assertEquals("1", intent.getStringExtra("catIndex"));
        // Record number 3 of 12 is pager position 12 - 3 = 9 of the viewer's reversed list.
        assertEquals("9", intent.getStringExtra("catSelectedIndex"));
    }

    @Test
    public void theMenuStartsOtherScreensButNotTheOneShown() {
        MainActivity main = TestScreens.mainScreen(null);
        // Clears what set-up started so that each check sees only the menu's own effect; row 0 is
        // the screen already shown, so it starts nothing.
        shadowOf(main).clearNextStartedActivities();
        ListView menu = main.findViewById(R.id.list);
        menu.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        menu.performItemClick(null, 1, 1);
        assertEquals(FavoriteActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSlideButtonOpensThenClosesTheMenu() {
        FavoriteActivity favourites = org.robolectric.Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = favourites.findViewById(R.id.listViewinvocation);
        // The SlideView is the content view's first child, and its scrollX tracks how far the menu
        // is out.
        SlideView slide = (SlideView) ((ViewGroup) favourites.findViewById(android.R.id.content)).getChildAt(0);
        // scrollX while closed is the reference: open means any other value, closed means exactly
        // this value again.
        int closed = slide.getScrollX();
        favourites.findViewById(R.id.BtnSlide).performClick();
        drawFrames(slide);
        // Opening disables both the static listEnabled flag and the list view itself.
        assertFalse(FavoriteActivity.listEnabled);
        assertFalse(list.isEnabled());
        assertTrue(slide.getScrollX() != closed);
        favourites.findViewById(R.id.BtnSlide).performClick();
        drawFrames(slide);
        assertTrue(FavoriteActivity.listEnabled);
        assertTrue(list.isEnabled());
        assertEquals(closed, slide.getScrollX());
    }

    @Test
    public void theContentAreaOrAMenuRowClosesTheMenuTheButtonOpened() {
        // Favourites (menu row 1) and search (menu row 3) share the list screen's layout.
        for (Class<? extends Activity> screen : List.of(FavoriteActivity.class, FetchedListActivity.class)) {
            Activity shown = Robolectric.buildActivity(screen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = shown.findViewById(R.id.listViewinvocation);
            SlideView slide = (SlideView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
            int closed = slide.getScrollX();
            shown.findViewById(R.id.BtnSlide).performClick();
            // A tap on linearlay, the content area, closes the menu.
            shown.findViewById(R.id.linearlay).performClick();
            drawFrames(slide);
            assertTrue(list.isEnabled());
            assertEquals(closed, slide.getScrollX());

            // The row of the screen shown only closes the menu; the button then opens it again.
            int row = screen == FavoriteActivity.class ? 1 : 3;
            shown.findViewById(R.id.BtnSlide).performClick();
            ((ListView) shown.findViewById(R.id.list)).performItemClick(null, row, row);
            drawFrames(slide);
            assertTrue(list.isEnabled());
            assertEquals(closed, slide.getScrollX());
            // Opening again after the row tap shows the screen treated the menu as closed, not
            // merely scrolled back.
            shown.findViewById(R.id.BtnSlide).performClick();
            drawFrames(slide);
            assertTrue(slide.getScrollX() != closed);
        }
    }

    @Test
    public void withStorageGrantedTheRecordsLoadOnceAllFilesAccessIsHeld() {
        // There is a primary external dir and the storage permissions are granted, but all-files
        // access is IGNORED, so creation starts the settings screen instead of loading.
        ShadowEnvironment.addExternalDir("primary");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TestScreens.STORAGE);
        allFilesAccess(AppOpsManager.MODE_IGNORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent access = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, access.getAction());
        // The user allows all-files access on that screen and comes back.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // The result code is RESULT_CANCELED, so the records load because the mode is now ALLOWED,
        // not because of the code.
        shadowOf(main).receiveResult(access, Activity.RESULT_CANCELED, null);
        assertEquals("9", TestScreens.clickTile(main, 2).getStringExtra("catSelectedIndex"));

        // At the next start nothing is asked and the records load at once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("9", TestScreens.clickTile(again, 2).getStringExtra("catSelectedIndex"));
    }

    @Test
    public void loadingTheRecordsRefetchesThePdfFolders() throws Exception {
        String app = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        File folderA = new File(Environment.getExternalStorageDirectory(), app + "/PDF/A");
        folderA.mkdirs();
        // A file already in folder A but not in the archive; its absence afterwards shows the
        // folder is replaced, not merged.
        File earlier = new File(folderA, "earlier.pdf");
        assertTrue(earlier.createNewFile());
        // Entries are stored under their file name alone, so they unpack directly into folder A.
        final byte[] archive = zip("PDF/A/burda_01.pdf", "PDF/A/burda_10.pdf");
        URI server = URI.create(RuntimeEnvironment.getApplication().getString(R.string.content_server));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getPort()), 0);
        AtomicInteger servedA = new AtomicInteger();
        http.createContext("/", exchange -> {
            // Only /pdf/A.zip exists. Every other path answers 404 with length -1, which
            // HttpServer sends with no body.
            boolean found = exchange.getRequestURI().getPath().equals("/pdf/A.zip");
            if (found) {
                servedA.incrementAndGet();
            }
            exchange.sendResponseHeaders(found ? 200 : 404, found ? archive.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(archive);
                }
            }
        });
        http.start();
        try {
            // The host holds all-files access already: the granted prompt alone loads the records.
            TestScreens.mainScreen(null);
            File fetched = new File(folderA, "burda_10.pdf");
            long deadline = System.currentTimeMillis() + 5000;
            // Polls for up to 5 s until both files are non-empty, because the fetch completes
            // outside the test thread.
            while (!(fetched.length() > 0 && new File(folderA, "burda_01.pdf").length() > 0)
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertFalse(earlier.exists());
            assertTrue(new File(folderA, "burda_01.pdf").isFile());
            assertEquals(asset("PDF/A/burda_10.pdf").length, fetched.length());
            // The extra 300 ms gives a second fetch time to happen, so a count of 1 shows the
            // folder was requested once.
            Thread.sleep(300);
            assertEquals(1, servedA.get());
        } finally {
            http.stop(0);
        }
    }

    /** The host's part: the user's all-files access setting for the app. */
    private static void allFilesAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the mode for this app's uid and package in the shadow AppOpsManager.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** The host's part: the display draws frames, which moves a smooth scroll on. */
    private static void drawFrames(View view) {
        // Runs 60 frames of 16 ms, about 960 ms in all; computeScroll is the step a draw pass
        // takes to move a smooth scroll on.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    private static byte[] zip(String... assets) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String asset : assets) {
                zip.putNextEntry(new ZipEntry(new File(asset).getName()));
                zip.write(asset(asset));
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] asset(String name) throws Exception {
        // Reads the app's own asset, so the expected size matches the bytes the server put in the
        // archive.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return in.readAllBytes();
        }
    }
}
