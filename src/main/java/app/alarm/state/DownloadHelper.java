/*
 * Starts a plain thread per download that copies a URL into a file with commons-io and returns to
 * the caller at once. On success the record's file name goes into a synchronized set that other
 * threads can read; on failure the partly written file is deleted and the error is only logged.
 */
package app.alarm.state;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.CyraNia.activities.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fetches a record's audio into the app-name folder of external storage, where the viewer's
 * player looks for it, and remembers which records' audio has arrived.
 */
public class DownloadHelper {

	private static final String TAG = "DownloadHelper";

	/** File names of the records whose audio has arrived whole. */
	public static final Set<String> downloadedFiles = Collections.synchronizedSet(new HashSet<String>());

	public static void log(String message) {
		Log.d(TAG, message);
	}

	/**
	 * Downloads url in the background to <external storage>/<app name>/fileName, then adds
	 * recordFileName to downloadedFiles.
	 */
	public static void download(Activity activity, final String url, final String fileName,
			final String recordFileName) {
		final File target = new File(Environment.getExternalStorageDirectory(),
				activity.getString(R.string.app_name) + "/" + fileName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The connection and the read each time out after 15000 ms; missing parent
					// folders of the file are created.
					FileUtils.copyURLToFile(new URL(url), target, 15000, 15000);
					downloadedFiles.add(recordFileName);
					log("downloaded " + url + " to " + target.getPath());
				} catch (IOException e) {
					// Removes any partial file, so a later look finds nothing instead of a
					// truncated one.
					target.delete();
					Log.e(TAG, "download failed: " + url, e);
				}
			}
		}).start();
	}
}
