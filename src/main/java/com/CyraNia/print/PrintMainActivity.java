/*
 * Shows no layout of its own. onCreate passes an inner PrintDocumentAdapter to PrintManager.print,
 * and the framework then calls onLayout and onWrite as the user picks options; onFinish closes the
 * activity. The asset's bytes are copied unchanged, so only a PDF asset prints correctly.
 */
package com.CyraNia.print;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.CyraNia.activities.R;

import org.apache.commons.io.IOUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Hands the PDF asset named by the "pdfAsset" extra, the one the viewer shows, to Android's print
 * framework, and closes when the framework has finished with it.
 */
public class PrintMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
		// Null attributes let the framework start from its defaults, and the job is named after
		// the app.
		printManager.print(getString(R.string.app_name),
				new PdfDocumentAdapter(getIntent().getStringExtra("pdfAsset")), null);
	}

	/**
	 * Writes the asset's bytes, already a PDF, as the document to print.
	 */
	class PdfDocumentAdapter extends PrintDocumentAdapter {

		final String asset;

		PdfDocumentAdapter(String asset) {
			this.asset = asset;
		}

		@Override
		public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
				CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
			if (cancellationSignal.isCanceled()) {
				callback.onLayoutCancelled();
				return;
			}
			// "PDF/A/burda_10.pdf" gives "burda_10.pdf"; without a slash, lastIndexOf is -1, so
			// the whole name is kept. asset must not be null here. Passing true tells the
			// framework the layout changed, so it asks for a write.
			callback.onLayoutFinished(new PrintDocumentInfo.Builder(asset.substring(asset.lastIndexOf('/') + 1))
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
		}

		@Override
		public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
				CancellationSignal cancellationSignal, WriteResultCallback callback) {
			try (InputStream in = getAssets().open(asset);
					FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
				IOUtils.copy(in, out);
				// Whatever range was asked for, all pages are reported as written, since the whole
				// file is sent.
				callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
			} catch (IOException e) {
				// A failure to open or copy is reported to the framework with the exception's
				// message.
				callback.onWriteFailed(e.getMessage());
			}
		}

		@Override
		public void onFinish() {
			finish();
		}
	}
}
