/*
 * Builder whose setters return itself; start then spawns a thread that streams the zip from the
 * URL and writes each file entry out as it is read. Any IOException is logged rather than reported
 * to the caller.
 */
package app.files.download;

import android.content.Context;
import android.util.Log;

import com.CyraNia.activities.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches one folder of the content server, served as the archive pdf/<folder>.zip, in the
 * background and unpacks its files into path + folderName + "/".
 */
public class DownloadBuilder {

	private static final String TAG = "DownloadBuilder";

	private final String server;
	private String folderName;
	private String path;

	/**
	 * Package-private, so code outside the package goes through Downloader.create.
	 */
	DownloadBuilder(Context context) {
		server = context.getString(R.string.content_server);
	}

	public DownloadBuilder setFolderName(String folderName) {
		this.folderName = folderName;
		return this;
	}

	public DownloadBuilder setPath(String path) {
		this.path = path;
		return this;
	}

	/**
	 * setFolderName and setPath must come first; left unset, each is joined as the text "null".
	 * path is joined without a separator, so it needs its trailing slash.
	 */
	public void start() {
		final String url = server + "pdf/" + folderName + ".zip";
		final File folder = new File(path + folderName + "/");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream();
						ZipInputStream zip = new ZipInputStream(in)) {
					ZipEntry entry;
					while ((entry = zip.getNextEntry()) != null) {
						if (!entry.isDirectory()) {
							// getName keeps only the last part of an entry's name, so nested
							// entries land flat in folder; copyToFile leaves the zip stream open
							// for the next entry.
							FileUtils.copyToFile(zip, new File(folder, new File(entry.getName()).getName()));
						}
					}
				} catch (IOException e) {
					Log.e(TAG, "folder " + folderName + " not fetched from " + url, e);
				}
			}
		}).start();
	}
}
