package com.github.barteksc.pdfviewer.u;

import android.content.Context;

import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Source of com.shockwave.pdfium.a values built from a context, a PdfiumCore and a password.
 */
public interface b_2 {
    com.shockwave.pdfium.a a(Context context, PdfiumCore core, String password) throws IOException;
}
