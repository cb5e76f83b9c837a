package com.CyraNia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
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
        SlideView slide = (SlideView) ((ViewGroup) favourites.findViewById(android.R.id.content)).getChildAt(0);
        int closed = slide.getScrollX();
        favourites.findViewById(R.id.BtnSlide).performClick();
        drawFrames(slide);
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
    public void loadingTheRecordsRefetchesThePdfFolders() throws Exception {
        String app = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        File folderA = new File(Environment.getExternalStorageDirectory(), app + "/PDF/A");
        folderA.mkdirs();
        File earlier = new File(folderA, "earlier.pdf");
        assertTrue(earlier.createNewFile());
        final byte[] archive = zip("PDF/A/burda_01.pdf", "PDF/A/burda_10.pdf");
        URI server = URI.create(RuntimeEnvironment.getApplication().getString(R.string.content_server));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getPort()), 0);
        http.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/pdf/A.zip");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? archive.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(archive);
                }
            }
        });
        http.start();
        try {
            TestScreens.mainScreen(null);
            File fetched = new File(folderA, "burda_10.pdf");
            long deadline = System.currentTimeMillis() + 5000;
            while (!(fetched.length() > 0 && new File(folderA, "burda_01.pdf").length() > 0)
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertFalse(earlier.exists());
            assertTrue(new File(folderA, "burda_01.pdf").isFile());
            assertEquals(asset("PDF/A/burda_10.pdf").length, fetched.length());
        } finally {
            http.stop(0);
        }
    }

    /** The host's part: the display draws frames, which moves a smooth scroll on. */
    private static void drawFrames(View view) {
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
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return in.readAllBytes();
        }
    }
}
