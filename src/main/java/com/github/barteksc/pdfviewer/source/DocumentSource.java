/*
 * AssetSource is one implementation; createDocument passes any read failure on to the caller as an
 * IOException.
 */
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Source of PdfDocument values built from a context, a PdfiumCore and a password.
 */
public interface DocumentSource {
    PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException;
}
