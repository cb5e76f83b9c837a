/*
 * Drives the viewer's audio feature end to end under Robolectric. The volume button opens a dialog
 * that offers stream or download, a local HTTP server answers at the content_server address, and
 * ShadowMediaPlayer supplies durations and player states. Tests reach the viewer through
 * TestScreens, then act through clicks, dialog choices and seek-bar drags. They check files on
 * external storage, the static DownloadHelper.downloadedFiles collection and the viewer's private
 * mediaPlayer field. The server, that static collection and the shadow's create listener outlive a
 * single test, so tearDown resets all three.
 */
package com.CyraNia.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.alarm.state.DownloadHelper;

/**
 * Audio in the viewer, opened on record 1 (audio flag "1") as the main screen's first tile opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * The body the server sends and audioIsThere writes; the download test compares the saved file
     * with it byte for byte.
     */
    static final byte[] WAV = "RIFF....WAVEfmt burda_01 audio bytes".getBytes();

    HttpServer server;
    /**
     * Counts requests to the audio path, so a test can tell that the download has at least reached
     * the server.
     */
    final AtomicInteger served = new AtomicInteger();

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Static, so a record marked as downloaded here would otherwise carry into the next test.
        DownloadHelper.downloadedFiles.clear();
        // Without this, the blocking listener of the stream test would stop players created by
        // later tests.
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void aStreamStillPreparingWhenTheRecordChangesOrTheScreenClosesIsReleased() throws Exception {
        // Both records get a 65 s entry because the next-record click moves the viewer to burda_02
        // while the first load is held.
        for (String name : new String[] { "burda_01", "burda_02" }) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication()
                    .getString(R.string.content_server) + "audio/" + name + ".wav"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        }
        // The host's part: the network keeps each stream's loader waiting until the test goes on.
        Semaphore network = new Semaphore(0);
        List<MediaPlayer> loaded = new CopyOnWriteArrayList<>();
        // Only players built off the main looper are caught, which are the ones the loader thread
        // makes. Each blocks on the zero-permit semaphore until one release, so the test can act
        // while the stream is still preparing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                loaded.add(player);
                network.acquireUninterruptibly();
            }
        });
        MainActivity main = TestScreens.mainScreen(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ActivityController<ShowPdfActivity> screen = Robolectric.buildActivity(ShowPdfActivity.class,
                TestScreens.clickTile(main, 0)).setup();
        idle(600);
        ShowPdfActivity viewer = screen.get();

        stream(viewer);
        // Taken before the click so that the join waits for the thread that built the held player.
        Thread loader = viewer.loaderThread;
        // Moves to the next record while the loader is still blocked inside player creation.
        viewer.findViewById(R.id.relativebootem_left).performClick();
        // One permit lets exactly that loader finish; once its thread has ended, its player must
        // already be released, which the shadow reports as END.
        network.release();
        loader.join(5000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loaded.get(0)).getState());

        stream(viewer);
        loader = viewer.loaderThread;
        // Closing the screen is the second way out; loaded.get(1) is the second stream's player
        // because the list keeps creation order.
        screen.pause().stop().destroy();
        network.release();
        loader.join(5000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loaded.get(1)).getState());
    }

    /** The volume button, the stream choice, then play. */
    private static void stream(ShowPdfActivity viewer) {
        viewer.findViewById(R.id.imageView3).performClick();
        chooseInDialog(R.id.txt_Dlg_Stream);
        viewer.findViewById(R.id.btnPlay).performClick();
    }

    @Test
    public void downloadLandsTheFileAndMarksTheRecord() throws Exception {
        startServer(true);
        ShowPdfActivity viewer = viewerOnRecord1();
        viewer.findViewById(R.id.imageView3).performClick();
        Dialog choice = chooseInDialog(R.id.txt_Dlg_Download);
        // The download runs off the test thread, so the test polls for up to 5 s instead of idling
        // the looper.
        long deadline = System.currentTimeMillis() + 5000;
        while (!DownloadHelper.downloadedFiles.contains("burda_01") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(DownloadHelper.downloadedFiles.contains("burda_01"));
        assertArrayEquals(WAV, Files.readAllBytes(audioFile(viewer).toPath()));

        // With the file there, the volume button shows the player panel instead of the dialog.
        viewer.findViewById(R.id.imageView3).performClick();
        assertTrue(shown(viewer, R.id.musicfile));
        // Still the same dialog object, so the second click showed no new dialog.
        assertTrue(choice == ShadowDialog.getLatestDialog());
    }

    @Test
    public void missingAudioIsNotKeptAndTheChoiceComesBack() throws Exception {
        startServer(false);
        ShowPdfActivity viewer = viewerOnRecord1();
        viewer.findViewById(R.id.imageView3).performClick();
        Dialog first = chooseInDialog(R.id.txt_Dlg_Download);
        long deadline = System.currentTimeMillis() + 5000;
        // Waits until the request has been served and no thread is inside DownloadHelper. The
        // served == 0 check covers the moment before the download thread starts, when
        // downloading() is already false.
        while ((served.get() == 0 || downloading()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertFalse(downloading());

        // An error page saved under the audio's name would pass for the downloaded audio.
        assertFalse(audioFile(viewer).exists());
        assertFalse(DownloadHelper.downloadedFiles.contains("burda_01"));
        viewer.findViewById(R.id.imageView3).performClick();
        assertFalse(shown(viewer, R.id.musicfile));
        // A new dialog appears, and choosing stream in it shows the player panel.
        assertTrue(first != chooseInDialog(R.id.txt_Dlg_Stream));
        assertTrue(shown(viewer, R.id.musicfile));
    }

    @Test
    public void playPausesResumesSeeksAndTheLabelsAndVolumeFollow() throws Exception {
        ShowPdfActivity viewer = viewerOnRecord1();
        audioIsThere(viewer);
        viewer.findViewById(R.id.imageView3).performClick();
        assertTrue(shown(viewer, R.id.musicfile));
        // Dragging the bar before anything plays seeks nothing.
        drag(viewer, 50);

        View play = viewer.findViewById(R.id.btnPlay);
        play.performClick();
        MediaPlayer player = player(viewer);
        // The host's part: the prepared event a device posts to the listener set after prepare().
        shadowOf(player).invokePreparedListener();
        assertTrue(player.isPlaying());

        idle(2500);
        TextView elapsed = viewer.findViewById(R.id.txttimeElapsednew);
        TextView total = viewer.findViewById(R.id.txttimenew);
        // 65000 ms prints as 1:05 and 2500 ms as 0:02, with part seconds dropped. Progress 50
        // later seeks to 32500 ms, so the bar counts hundredths of the duration. That puts 2500 ms
        // at 3.8 hundredths, which reads as 3.
        assertEquals("0:02", elapsed.getText().toString());
        assertEquals("1:05", total.getText().toString());
        assertEquals(3, ((SeekBar) viewer.findViewById(R.id.seekBar1)).getProgress());

        play.performClick();
        assertFalse(player.isPlaying());
        // While paused, a further second of looper time leaves the elapsed label unchanged.
        idle(1000);
        assertEquals("0:02", elapsed.getText().toString());

        play.performClick();
        assertTrue(player.isPlaying());

        // Dragging the bar to the middle seeks to half the duration.
        drag(viewer, 50);
        idle(100);
        // The 500 ms window lets playback run on past the seek target while the looper idles.
        assertTrue(player.getCurrentPosition() >= 32500 && player.getCurrentPosition() < 33000);
        assertEquals("0:32", elapsed.getText().toString());

        // The volume panel takes the player panel's place and sets the music stream's volume.
        button(viewer, "الصوت").performClick();
        assertTrue(shown(viewer, R.id.musicvolume));
        assertFalse(shown(viewer, R.id.musicfile));
        ((SeekBar) viewer.findViewById(R.id.seekvolume)).setProgress(3);
        AudioManager audio = (AudioManager) viewer.getSystemService(Context.AUDIO_SERVICE);
        // The shadow AudioManager reports the stream volume that the bar set, so 3 set gives 3
        // back.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        button(viewer, "إغلاق").performClick();
        assertFalse(shown(viewer, R.id.musicvolume));
        assertTrue(shown(viewer, R.id.musicfile));
    }

    /** The viewer as the main screen's first tile opens it, after its 500 ms delayed setup. */
    static ShowPdfActivity viewerOnRecord1() {
        MainActivity main = TestScreens.mainScreen(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return TestScreens.viewer(TestScreens.clickTile(main, 0));
    }

    static boolean shown(Activity screen, int id) {
        // Checks this view's own flag only; a view inside a hidden parent still reads VISIBLE.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void idle(long ms) {
        // Runs the main-looper tasks that fall due within ms of advanced clock, which lets delayed
        // set-up and playback timers fire.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static File audioFile(Context context) {
        // The path the viewer is expected to save the audio to and read it from: the app_name
        // folder on external storage.
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + "/burda_01.wav");
    }

    static Dialog chooseInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if no dialog is showing. Idling afterwards lets whatever the choice
        // posted run before the caller checks. The dialog is returned so tests can compare
        // identities.
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The one shown view with this text (buttons wired by android:onClick have no id). */
    static View button(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The user drags the play bar to progress. */
    static void drag(ShowPdfActivity viewer, int progress) {
        SeekBar bar = viewer.findViewById(R.id.seekBar1);
        // setProgress alone reports fromUser as false, so the start and stop tracking calls around
        // it give the listener the whole gesture a touch drag would.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    static boolean downloading() {
        // Scans every live thread's stack for a frame of DownloadHelper or of a nested class,
        // since their names share that prefix; true means a download is still running.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> frame.getClassName().startsWith(DownloadHelper.class.getName()));
    }

    /** The audio file already there; the host's part: the device knows it is 65 s of audio. */
    static void audioIsThere(Context context) throws Exception {
        File audio = audioFile(context);
        audio.getParentFile().mkdirs();
        Files.write(audio.toPath(), WAV);
        // The media info is keyed by this exact path, so the 65 s duration applies only if the
        // viewer hands the player the same path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
    }

    static MediaPlayer player(ShowPdfActivity viewer) throws Exception {
        // Reflection on a private field; renaming mediaPlayer makes this throw
        // NoSuchFieldException.
        Field field = ShowPdfActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(viewer);
    }

    /** The content server on 127.0.0.1 at the content_server port, with or without the audio. */
    void startServer(boolean hasAudio) throws Exception {
        // The port comes from the content_server string so that the app's requests land here.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.content_server)).getPort();
        // Retries the bind every 100 ms for up to 5 s, then rethrows the BindException.
        for (long end = System.currentTimeMillis() + 5000; server == null; ) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException busy) { // another run's server may still hold the port
                if (System.currentTimeMillis() > end) throw busy;
                Thread.sleep(100);
            }
        }
        server.createContext("/audio/burda_01.wav", exchange -> {
            served.incrementAndGet();
            // Without audio the reply is a 404 with a short text body, which a download must not
            // keep as the audio file.
            byte[] body = hasAudio ? WAV : "no such file".getBytes();
            exchange.sendResponseHeaders(hasAudio ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
