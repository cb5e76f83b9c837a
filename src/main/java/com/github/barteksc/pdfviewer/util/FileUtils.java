/*
 * Copies an asset into a real file under the cache directory for callers that need a file rather
 * than a stream. fileFromAsset builds the target name and its parent folders, then copy streams
 * the bytes and closes both ends.
 */
package com.github.barteksc.pdfviewer.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileUtils {
    /**
     * Copies the stream into toFile in 1024-byte chunks. The input is always closed, even when the
     * copy fails.
     */
    public static void copy(final InputStream input, final File toFile) throws IOException {
        OutputStream output = null;
        try {
            // If opening the output throws, output stays null and the finally block still closes
            // the input.
            output = new FileOutputStream(toFile);
            final byte[] buffer = new byte[1024];
            int read;

            // read returns -1 only at the end of the stream; after a short read, only the bytes
            // read are written.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            // Nested finally, so the output is still closed if closing the input throws.
            try {
                if (input != null) {
                    input.close();
                }
            } finally {
                if (output != null) {
                    output.close();
                }
            }
        }
    }

    /**
     * For example, "docs/a.pdf" becomes cacheDir/docs/a.pdf-pdfview.pdf, overwriting any earlier
     * copy. A slash means the subfolders must be created first.
     */
    public static File fileFromAsset(final Context context, final String assetName) throws IOException {
        final File f = new File(context.getCacheDir(), assetName+"-pdfview.pdf");
        if (assetName.contains("/")) {
            f.getParentFile().mkdirs();
        }
        // Opening the asset comes first, so a name with no asset throws IOException before any
        // target file is created.
        copy(context.getAssets().open(assetName), f);
        return f;
    }
}
