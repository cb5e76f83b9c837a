/*
 * Turns an asset name into a PdfDocument. fileFromAsset writes a copy under the cache directory,
 * ParcelFileDescriptor opens that copy read-only, and PdfiumCore.newDocument reads it with the
 * given password. An IOException from a missing asset or a failed copy goes to the caller.
 */
package com.github.barteksc.pdfviewer.source;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.github.barteksc.pdfviewer.util.FileUtils;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Source that opens the named asset from a copy in the cache directory.
 */
public class AssetSource implements DocumentSource {
    private final String assetName;

    public AssetSource(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
        // ParcelFileDescriptor needs a real file, so the asset is copied out first, anew on every
        // call.
        return core.newDocument(ParcelFileDescriptor.open(FileUtils.fileFromAsset(context, assetName),
                                                   ParcelFileDescriptor.MODE_READ_ONLY), password);
    }
}
