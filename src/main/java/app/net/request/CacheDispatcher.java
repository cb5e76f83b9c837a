/*
 * One thread loops on take from the cache queue. Canceled requests are finished, misses move to
 * the network queue for a NetworkDispatcher, and hits are parsed from the stored bytes and headers
 * and handed to the delivery. quit sets a volatile flag and interrupts the blocked take, which is
 * the only way out of the loop.
 */
package app.net.request;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that takes requests from the cache queue and answers them from the cache; a miss goes
 * on to the network queue.
 */
public class CacheDispatcher extends Thread
{
    /** Requests waiting for a cache lookup; CacheEnqueueTask puts them here. */
    final BlockingQueue<Request<?>> cacheQueue;
    private final BlockingQueue<Request<?>> networkQueue;
    private final Cache cache;
    private final ResponseDelivery delivery;
    private volatile boolean quit = false;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue,
            BlockingQueue<Request<?>> networkQueue, Cache cache, ResponseDelivery delivery)
    {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    /**
     * Stops the dispatcher; requests still in the queue are not processed.
     */
    public void quit()
    {
        quit = true;
        interrupt();
    }

    @Override
    public void run()
    {
        // Runs on this thread before the first take, so no lookup happens until the cache is
        // ready.
        cache.initialize();
        while (true)
        {
            try
            {
                Request<?> request = cacheQueue.take();
                request.addMarker("cache-queue-take");
                if (request.isCanceled())
                {
                    // Finished without a lookup or a delivery, so nothing reaches the caller.
                    request.finish("cache-discard-canceled");
                    continue;
                }
                CacheEntry entry = cache.get(request.getCacheKey());
                if (entry == null)
                {
                    request.addMarker("cache-miss");
                    networkQueue.put(request);
                    continue;
                }
                request.addMarker("cache-hit");
                // Attached before parsing, so the request can read the entry during
                // parseNetworkResponse and afterwards.
                request.setCacheEntry(entry);
                Response<?> response = request.parseNetworkResponse(
                        new NetworkResponse(entry.data, entry.responseHeaders));
                request.addMarker("cache-hit-parsed");
                delivery.postResponse(request, response);
            }
            catch (InterruptedException e)
            {
                // An interrupt without quit is ignored, and the loop takes again.
                if (quit)
                {
                    return;
                }
            }
        }
    }
}
