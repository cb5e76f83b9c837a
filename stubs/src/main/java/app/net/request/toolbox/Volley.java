/*
 * Builds and starts a request queue over a cache that reads bodies from hashed file names under
 * the app's cache folder. Its network does each exchange with HttpURLConnection and reports the
 * status, body, first value of each header, and elapsed time.
 */
package app.net.request.toolbox;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.request.Cache;
import app.net.request.CacheEntry;
import app.net.request.Network;
import app.net.request.NetworkResponse;
import app.net.request.Request;
import app.net.request.RequestQueue;

/**
 * Stand-in for the request toolbox's queue factory (the served library builds its own queue type,
 * not app.net.request's): builds and starts a RequestQueue over a cache in the app's cache folder
 * and a Network doing the HTTP exchange with HttpURLConnection.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue(new FolderCache(new File(context.getCacheDir(), "volley")),
                new UrlConnectionNetwork());
        queue.start();
        return queue;
    }

    /** Cached bodies are files of the folder, named by the hash of the cache key. */
    static class FolderCache implements Cache {
        private final File folder;

        FolderCache(File folder) {
            this.folder = folder;
        }

        @Override
        public void initialize() {
            folder.mkdirs();
        }

        @Override
        public CacheEntry get(String key) {
            File file = new File(folder, Integer.toHexString(key.hashCode()));
            if (!file.isFile()) {
                return null;
            }
            try {
                CacheEntry entry = new CacheEntry();
                entry.data = Files.readAllBytes(file.toPath());
                entry.responseHeaders = new HashMap<>();
                return entry;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** Sends the request's method, headers and body; an I/O failure is thrown unchecked. */
    static class UrlConnectionNetwork implements Network {
        private static final String[] METHODS = { "GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH" };

        @Override
        public NetworkResponse performRequest(Request<?> request) {
            long start = System.currentTimeMillis();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setRequestMethod(METHODS[Math.max(0, request.getMethod())]);
                Map<String, String> headers = request.getHeaders();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int status = connection.getResponseCode();
                // An error status comes back as an ordinary response carrying the error body, and
                // an I/O failure escapes unchecked; Volley's BasicNetwork turns both into
                // VolleyError subclasses.
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = stream.read(buffer)) != -1) {
                            data.write(buffer, 0, read);
                        }
                    }
                }
                Map<String, String> responseHeaders = new HashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        responseHeaders.put(header.getKey(), header.getValue().get(0));
                    }
                }
                return new NetworkResponse(status, data.toByteArray(), responseHeaders,
                        status == HttpURLConnection.HTTP_NOT_MODIFIED, System.currentTimeMillis() - start);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
