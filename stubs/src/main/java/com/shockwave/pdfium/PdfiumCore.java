/*
 * Reads the whole file into memory, rejects one that does not start with %PDF, and counts page
 * markers with a pattern. Native Pdfium instead parses the document, uses the password and renders
 * each page's content.
 */
package com.shockwave.pdfium;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native PDF renderer, which ships only Android native libraries: it reads a
 * document's page count from the PDF itself and draws each page as a plain placeholder.
 */
public class PdfiumCore {

    /** Page objects of a PDF: "/Type /Page" not followed by "s" (that one is the page tree). */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    /**
     * Opens the document behind fd; the password is not used, as the stand-in reads no
     * encrypted files.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            fd.close();
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF file");
        }
        int pages = 0;
        Matcher matcher = PAGE.matcher(text);
        while (matcher.find()) {
            pages++;
        }
        return new PdfDocument(pages);
    }

    public int getPageCount(PdfDocument document) {
        return document.pageCount;
    }

    /**
     * Draws page as a white sheet with its number.
     */
    public void renderPage(PdfDocument document, Canvas canvas, int page, int width, int height) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(32);
        canvas.drawText((page + 1) + " / " + document.pageCount, width / 2f, height / 2f, paint);
    }
}
