/*
 * Loops on take from its queue until quit. Each request passes a cancel check, the network call, a
 * not-modified check and a parse before its response is posted. Any RuntimeException from the
 * network or the parse is wrapped in a NetworkError, offered to the request's parseNetworkError
 * and posted as an error, so the thread survives a failing request.
 */
package app.net.request;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that takes requests from the network queue, performs them through the {@link Network},
 * has the request parse the answer and posts the response or error to the delivery. Nothing is
 * written back to the cache, which offers only lookups.
 */
public class NetworkDispatcher extends Thread
{
    private final BlockingQueue<Request<?>> queue;
    private final Network network;
    private final ResponseDelivery delivery;
    /**
     * Volatile, so the loop sees quit set from another thread.
     */
    private volatile boolean quit = false;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, Cache cache,
            ResponseDelivery delivery)
    {
        this.queue = queue;
        this.network = network;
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
        while (true)
        {
            Request<?> request;
            try
            {
                // take blocks, and the interrupt from quit is what ends the wait.
                request = queue.take();
            }
            catch (InterruptedException e)
            {
                if (quit)
                {
                    return;
                }
                // A stray interrupt is dropped, and the loop waits again.
                continue;
            }
            request.addMarker("network-queue-take");
            if (request.isCanceled())
            {
                // Finished without a network call or any delivery.
                request.finish("network-discard-cancelled");
                continue;
            }
            try
            {
                NetworkResponse networkResponse = network.performRequest(request);
                request.addMarker("network-http-complete");
                // A 304 for a request already answered, e.g. from the cache, needs no second
                // delivery.
                if (networkResponse.notModified && request.isResponseDelivered())
                {
                    request.finish("not-modified");
                    continue;
                }
                Response<?> response = request.parseNetworkResponse(networkResponse);
                request.addMarker("network-parse-complete");
                delivery.postResponse(request, response);
            }
            catch (RuntimeException e)
            {
                VolleyLog.error(e, "Unhandled exception %s", e.toString());
                // In the tests an IllegalStateException becomes a NetworkError, then the request's
                // own TimeoutError, which is what deliverError receives.
                delivery.postError(request, request.parseNetworkError(new NetworkError(e)));
            }
        }
    }
}
