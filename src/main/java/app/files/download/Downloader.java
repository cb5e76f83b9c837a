/*
 * Static factory; create is the way code outside the package gets a DownloadBuilder.
 */
package app.files.download;

import android.content.Context;

/**
 * Entry point for fetching a PDF folder from the content server.
 */
public class Downloader {

	public static DownloadBuilder create(Context context) {
		return new DownloadBuilder(context);
	}
}
