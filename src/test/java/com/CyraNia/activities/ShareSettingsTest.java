/*
 * Tests the settings, about, feedback, share and title screens, plus the viewer's share dialog and
 * printing. Each click is judged by the intent it queues on the activity's shadow rather than by
 * running the target screen. Chooser intents are unwrapped to the send intent inside them, and the
 * mailto draft is split into its address and decoded query fields. For printing, a shadow
 * PrintManager captures the document adapter that the print screen hands over. The test then calls
 * the adapter's start, layout, write and finish steps by hand and compares the written file byte
 * for byte with the PDF asset. AudioTest and TestScreens supply the viewer on record 1 and find
 * buttons by their text.
 */
package com.CyraNia.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.CyraNia.print.PrintMainActivity;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Settings and the screens it opens, the share screen, the viewer's share dialog and print.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSettingsTest {

    /**
     * Every shared text is expected to start with this store link.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.CyraNia.activities";

    @Test
    public void settingsTextsOpenAboutTheStoreLinkAndFeedback() {
        MainActivity main = TestScreens.mainScreen(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Drops anything the main screen started while it was being set up, so the next read
        // returns the screen opened by menu row 5.
        shadowOf(main).clearNextStartedActivities();
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 5, 5);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();

        settings.findViewById(R.id.topText).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        settings.findViewById(R.id.middleText).performClick();
        // The share text goes through a chooser, so the send intent is read out of its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The store link must be followed by a newline, with the rest of the message after it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(STORE + "\n"));

        settings.findViewById(R.id.bottomText).performClick();
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(EmailFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
    }

    @Test
    public void aboutOpensItsSiteAndFeedbackDraftsTheMail() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("عن الخلاصة", ((TextView) about.findViewById(R.id.textView1)).getText().toString());
        // AudioTest.button finds the view whose text is the site address; clicking it should open
        // that same address.
        AudioTest.button(about, "http://www.info.example/").performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("http://www.info.example/"), site.getData());

        EmailFeedBackActivity mail = Robolectric.buildActivity(EmailFeedBackActivity.class).setup().get();
        ((EditText) mail.findViewById(R.id.emailIdEditText)).setText("سالم");
        ((EditText) mail.findViewById(R.id.contentEditText)).setText("صوت أعلى & أوضح");
        AudioTest.button(mail, "إرسال").performClick();
        Intent draft = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, draft.getAction());
        // Splits only at the first '?', separating the address from the query. The encoded form
        // keeps the query percent-escaped, so an '&' typed in the body cannot be mistaken for a
        // field separator.
        String[] mailto = draft.getData().getEncodedSchemeSpecificPart().split("\\?", 2);
        assertEquals("mailto", draft.getData().getScheme());
        assertEquals("feedback@mail.example", mailto[0]);
        Bundle fields = new Bundle();
        for (String field : mailto[1].split("&")) {
            String[] pair = field.split("=", 2);
            // Fields without an '=' are skipped instead of failing the split.
            if (pair.length == 2) {
                fields.putString(pair[0], Uri.decode(pair[1]));
            }
        }
        assertEquals("الخلاصة", fields.getString("subject"));
        // Worked case: the name "سالم" and the suggestion, which contains '&', come back in one
        // body as two labelled lines joined by a newline.
        assertEquals("الإسم :سالم\nالإقتراح :صوت أعلى & أوضح", fields.getString("body"));
    }

    @Test
    public void withNoConnectionOnlyTheSmsRowShares() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen sees no connection for the rows that need one.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView list = share.findViewById(R.id.listviewsharing);
        assertEquals(5, list.getAdapter().getCount());

        // Row 3 is the SMS row, which needs no network.
        list.performItemClick(null, 3, 3);
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals(Uri.parse("sms:"), sms.getData());
        // The SMS body is the store link, a newline, then the app name.
        assertEquals(STORE + "\nالخلاصة", sms.getStringExtra("sms_body"));

        // Rows 0, 1, 2 and 4 start nothing without a connection; each shows a toast, which gives
        // four toasts in all.
        for (int row : new int[] { 0, 1, 2, 4 }) {
            list.performItemClick(null, row, row);
            assertNull(shadowOf(share).getNextStartedActivity());
        }
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Please connect to working internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsWithNoMessagingAppLeavesTheShareScreenAndTheViewerRunning() {
        ShowPdfActivity viewer = AudioTest.viewerOnRecord1();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The host's part: a device with no messaging app, such as a Wi-Fi tablet.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((ListView) share.findViewById(R.id.listviewsharing)).performItemClick(null, 3, 3);
        // The dialog's message button also sends to a missing messaging app; both screens must
        // stay open afterwards.
        shareDialog(viewer).findViewById(R.id.btnmessage).performClick();
        assertFalse(share.isFinishing());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void viewerShareDialogSendsTheRecordsTitleAndLink() {
        ShowPdfActivity viewer = AudioTest.viewerOnRecord1();
        Dialog dialog = shareDialog(viewer);
        dialog.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is record 1's title, a newline, and that record's link.
        assertEquals("الفصل الأول في الغزل وشكوى الغرام\nhttps://www.info.example/burda/01",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(shadows = HostPrintManager.class)
    public void printWritesTheViewersPdf() throws Exception {
        ShowPdfActivity viewer = AudioTest.viewerOnRecord1();
        shareDialog(viewer).findViewById(R.id.btnprint).performClick();
        Intent print = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PrintMainActivity.class.getName(), print.getComponent().getClassName());
        PrintMainActivity printer = Robolectric.buildActivity(PrintMainActivity.class, print).setup().get();
        // Filled in by HostPrintManager.print during the printer screen's setup.
        PrintDocumentAdapter adapter = HostPrintManager.adapter;
        // The print framework drops a document whose activity is gone before it was written.
        assertFalse(printer.isFinishing());

        File out = File.createTempFile("print", ".pdf");
        // A one-element array lets the anonymous callbacks hand a result back to the test.
        final String[] result = new String[1];
        adapter.onStart();
        // A first layout has no previous attributes, so null is passed, along with default
        // attributes.
        adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        result[0] = info.getName();
                    }
                }, new Bundle());
        // The document is named after the asset file it prints.
        assertEquals("burda_01.pdf", result[0]);
        // The descriptor is closed by the try block before the file is read back.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            adapter.onWrite(new PageRange[] { PageRange.ALL_PAGES }, fd, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            result[0] = "written";
                        }
                    });
        }
        assertEquals("written", result[0]);
        try (InputStream pdf = viewer.getAssets().open("PDF/A/burda_01.pdf")) {
            // The written bytes must equal the asset exactly, so the adapter copies the PDF
            // unchanged.
            assertArrayEquals(IOUtils.toByteArray(pdf), Files.readAllBytes(out.toPath()));
        }
        adapter.onFinish();
        // onFinish is what ends the printer screen.
        assertTrue(printer.isFinishing());
        out.delete();
    }

    @Test
    public void titleScreenShowsItsTitleExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingPDfActivity.class).putExtra("Title", "عن البردة");
        SettingPDfActivity screen = Robolectric.buildActivity(SettingPDfActivity.class, intent).setup().get();
        assertEquals("عن البردة", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
    }

    /** The host's print service: it takes the document adapter an activity hands to print. */
    @Implements(PrintManager.class)
    public static class HostPrintManager {
        /**
         * Static because Robolectric creates the shadow instance; the test reads it afterwards,
         * and each print call overwrites it.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            // Returns no job; the test only needs the adapter.
            return null;
        }
    }

    /**
     * Opens the viewer's share dialog from the button carrying the share label, and checks that
     * the dialog is showing before handing it back.
     */
    static Dialog shareDialog(ShowPdfActivity viewer) {
        AudioTest.button(viewer, "مشاركة").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
