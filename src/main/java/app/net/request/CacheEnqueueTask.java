/*
 * Runnable that adds one request to the given dispatcher's cacheQueue when it runs. If the put is
 * interrupted, the request is dropped without notice.
 */
package app.net.request;

class CacheEnqueueTask implements Runnable {
    Request request;
    final CacheDispatcher dispatcher;
    
    CacheEnqueueTask(CacheDispatcher dispatcher, Request request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            dispatcher.cacheQueue.put(request);
        } catch (InterruptedException e) {
            // Not much we can do about this.
        }
    }
}
