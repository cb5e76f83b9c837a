/*
 * Robolectric tests that run real CacheDispatcher and NetworkDispatcher threads against a
 * map-backed Cache, a stub Network and an ExecutorDelivery bound to the main looper. Each test
 * enqueues TestRequest objects through CacheEnqueueTask and polls the request's marker list until
 * a dispatcher has posted. It then idles the main looper so the posted delivery runs, and checks
 * the fields TestRequest recorded. Dispatchers are quit at the end so their threads do not outlive
 * the test.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The request queue library: dispatchers answer requests from the cache or the network and the
 * response or error reaches the request on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    private final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<>();
    private final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<>();
    /**
     * Posts to the main looper, which Robolectric does not run by itself; idle() on its shadow is
     * what executes the queued deliveries.
     */
    private final ResponseDelivery delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    private final Map<String, CacheEntry> cached = new HashMap<>();
    /**
     * Lookups read the map; initialize does nothing, so CacheDispatcher starts taking at once.
     */
    private final Cache cache = new Cache() {
        @Override
        public CacheEntry get(String key) {
            return cached.get(key);
        }

        @Override
        public void initialize() {
        }
    };

    @Test
    public void cachedRequestIsDeliveredOnTheMainThread() throws Exception {
        CacheEntry entry = new CacheEntry();
        entry.data = "cached".getBytes();
        // Keyed by URL, because TestRequest's getCacheKey returns its url.
        cached.put("http://localhost/a", entry);
        TestRequest request = new TestRequest("http://localhost/a");
        CacheDispatcher dispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        dispatcher.start();
        new CacheEnqueueTask(dispatcher, request).run();

        awaitMarker(request, "post-response");
        // The test expects "post-response" to be marked before the main looper runs and "done"
        // only after it, which shows that the delivery waits for the main thread.
        assertFalse(request.markers.contains("done"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, request.parsed);
        assertSame(Looper.getMainLooper().getThread(), request.deliveredOn);
        // The hit's entry was attached to the request before parsing.
        assertSame(entry, request.getCacheEntry());
        assertTrue(request.markers.contains("done"));
        dispatcher.quit();
    }

    @Test
    public void cacheMissGoesToTheNetworkAndAFailureDeliversTheParsedError() throws Exception {
        final List<String> asked = new ArrayList<>();
        Network network = new Network() {
            @Override
            public NetworkResponse performRequest(Request<?> request) {
                asked.add(request.getUrl());
                // A URL ending in "down" throws; any other URL gets an empty body with null
                // headers.
                if (request.getUrl().endsWith("down")) {
                    throw new IllegalStateException("no route");
                }
                return new NetworkResponse(new byte[0], null);
            }
        };
        CacheDispatcher cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network, cache, delivery);
        cacheDispatcher.start();
        networkDispatcher.start();
        TestRequest ok = new TestRequest("http://localhost/up");
        TestRequest failing = new TestRequest("http://localhost/down");
        new CacheEnqueueTask(cacheDispatcher, ok).run();
        // compareTo returns 0, so the two requests may be taken in either order; the test waits on
        // each marker separately.
        new CacheEnqueueTask(cacheDispatcher, failing).run();

        awaitMarker(ok, "post-response");
        awaitMarker(failing, "post-error");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok.markers.contains("cache-miss"));
        assertEquals(1, ok.parsed);
        // error is set only in deliverError, so null shows that ok went through the response path.
        assertNull(ok.error);
        // The cause chain runs from the TimeoutError made by parseNetworkError, to the
        // dispatcher's NetworkError, to the "no route" IllegalStateException.
        assertTrue(failing.error instanceof TimeoutError);
        assertTrue(failing.error.getCause() instanceof NetworkError);
        assertEquals("no route", failing.error.getCause().getCause().getMessage());
        assertTrue(failing.markers.contains("done"));
        // With an empty cache, both requests missed and reached the network once each.
        assertEquals(2, asked.size());
        cacheDispatcher.quit();
        networkDispatcher.quit();
    }

    @Test
    public void canceledRequestIsFinishedAndNotDelivered() throws Exception {
        TestRequest request = new TestRequest("http://localhost/c");
        request.canceled = true;
        CacheDispatcher dispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        dispatcher.start();
        new CacheEnqueueTask(dispatcher, request).run();

        awaitMarker(request, "cache-discard-canceled");
        shadowOf(Looper.getMainLooper()).idle();
        // A canceled request is neither delivered nor passed on to the network queue.
        assertNull(request.deliveredOn);
        assertTrue(networkQueue.isEmpty());
        dispatcher.quit();
    }

    @Test
    public void startRunsOneCacheAndNNetworkDispatchersAndStopEndsThem() throws Exception {
        // No request is sent; the test only counts the threads that start adds and stop removes,
        // expecting one cache and three network dispatchers.
        RequestQueue queue = new RequestQueue(cache, null, 3, delivery);
        int before = dispatcherThreads();
        queue.start();
        assertEquals(before + 4, dispatcherThreads());
        queue.stop();
        // quit only interrupts, so the threads end a little later; the loop polls for up to 5 s
        // before the final count.
        long deadline = System.currentTimeMillis() + 5000;
        while (dispatcherThreads() != before && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(before, dispatcherThreads());
    }

    @Test
    public void logLinesNameTheirCaller() {
        VolleyLog.debug("%d requests", 3);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag(VolleyLog.TAG).get(0);
        assertEquals(Log.DEBUG, item.type);
        // The caller's simple class name and method come before the formatted message, after a
        // closing bracket whose contents the test leaves open.
        assertTrue(item.msg, item.msg.endsWith("] RequestQueueTest.logLinesNameTheirCaller: 3 requests"));
    }

    private static int dispatcherThreads() {
        int count = 0;
        // Counts live dispatchers anywhere in the JVM, so each test compares against a count taken
        // before it starts threads.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ((thread instanceof CacheDispatcher || thread instanceof NetworkDispatcher) && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }

    private static void awaitMarker(TestRequest request, String marker) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 10 ms for up to 5 s; when the final assert fails, it prints the markers
        // seen.
        while (!request.markers.contains(marker) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(marker + " in " + request.markers, request.markers.contains(marker));
    }

    /** A request that records what the library does with it. */
    static class TestRequest extends Request<String> {
        final String url;
        /**
         * Written by dispatcher threads and read by the test thread, hence a copy-on-write list
         * and volatile fields.
         */
        final List<String> markers = new java.util.concurrent.CopyOnWriteArrayList<>();
        volatile boolean canceled;
        volatile boolean delivered;
        volatile CacheEntry entry;
        volatile int parsed;
        volatile VolleyError error;
        volatile Thread deliveredOn;

        TestRequest(String url) {
            this.url = url;
        }

        @Override public Request<?> setCacheEntry(CacheEntry entry) { this.entry = entry; return this; }
        @Override public void setTag(String tag) { }
        @Override public String getTag() { return null; }
        @Override public CacheEntry getCacheEntry() { return entry; }
        @Override public boolean isCanceled() { return canceled; }
        @Override public boolean isResponseDelivered() { return delivered; }
        @Override public int getMethod() { return 0; }
        @Override public String getUrl() { return url; }
        @Override public String getCacheKey() { return url; }
        /**
         * finish only records its tag in markers, so the tests can see how a request ended.
         */
        @Override void finish(String tag) { markers.add(tag); }
        @Override public void markDelivered() { delivered = true; }
        @Override public Map<String, String> getHeaders() { return null; }
        @Override public String getBodyContentType() { return null; }
        @Override public byte[] getBody() { return null; }
        @Override public String getPostBodyContentType() { return null; }
        @Override public byte[] getPostBody() { return null; }
        @Override public RetryPolicy getRetryPolicy() { return null; }
        @Override protected void deliverResponse(String response) { deliveredOn = Thread.currentThread(); }
        @Override public void deliverError(VolleyError error) { deliveredOn = Thread.currentThread(); this.error = error; }
        /**
         * Replaces any error with a TimeoutError that wraps it, so the tests can tell that
         * parseNetworkError was applied.
         */
        @Override protected VolleyError parseNetworkError(VolleyError volleyError) {
            return new TimeoutError(volleyError);
        }
        @Override protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // Counts calls, so the tests can check for exactly one parse per answered request.
            parsed++;
            return Response.error(null);
        }
        @Override public int getPriority() { return 0; }
        @Override public void addMarker(String tag) { markers.add(tag); }
        @Override public int compareTo(Request<String> other) { return 0; }
    }
}
