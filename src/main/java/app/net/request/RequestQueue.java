package app.net.request;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;

public class RequestQueue 
{
    private CacheDispatcher cacheDispatcher;
    private final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<>();
    private final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<>();
    private final Cache cache;
    private final Network network;
    private final ResponseDelivery delivery;
    private NetworkDispatcher[] networkDispatchers;
    
    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     * @param cache A Cache to use for responses
     * @param network A Network interface for performing HTTP requests
     */

    public RequestQueue(Cache cache, Network network) 
    {
        // Defaults to four network dispatcher threads.
        this(cache, network, 4);
    }

    public RequestQueue(Cache cache, Network network, int threadPoolSize) 
    {
        // Responses are posted to the main looper regardless of which thread builds the queue.
        this(cache, network, threadPoolSize,new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }


    public RequestQueue(Cache cache, Network network, int threadPoolSize,
            ResponseDelivery delivery) 
    {
        this.cache = cache;
        this.network = network;
        // Sets the number of network dispatchers; 0 starts none and a negative size throws
        // NegativeArraySizeException.
        this.networkDispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public void start() 
    {
        // Quits dispatchers from any earlier start before their slots are replaced; before the
        // first start it does nothing.
        stop();  // Make sure any currently running dispatchers are stopped.
        // Create the cache dispatcher and start it.
        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        cacheDispatcher.start();

        // Create network dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < networkDispatchers.length; i++) {
            // All network dispatchers share the one networkQueue, cache and delivery.
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network,
                    cache, delivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Stops the cache and network dispatchers.
     */
    public void stop() 
    {
        if (cacheDispatcher != null) 
        {
            cacheDispatcher.quit();
        }
        for (int i = 0; i < networkDispatchers.length; i++) 
        {
            if (networkDispatchers[i] != null) 
            {
                networkDispatchers[i].quit();
            }
        }
    }
    
}
