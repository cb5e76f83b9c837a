package com.github.barteksc.pdfviewer.u;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.github.barteksc.pdfviewer.v.e_2;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Source that opens the named asset from a copy in the cache directory.
 */
public class a implements b_2 {
    private final String a;

    public a(String assetName) {
        this.a = assetName;
    }

    @Override
    public com.shockwave.pdfium.a a(Context context, PdfiumCore core, String password) throws IOException {
        // ParcelFileDescriptor needs a real file, so the asset is copied out first, anew on every
        // call.
        return core.h(ParcelFileDescriptor.open(e_2.b(context, a),
                                                   ParcelFileDescriptor.MODE_READ_ONLY), password);
    }
}
