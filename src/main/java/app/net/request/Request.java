package app.net.request;

import java.util.Map;

/**
 * Base class for all network requests.
 *
 * @param <T> The type of parsed response this request expects.
 */
@SuppressWarnings("unused")
public abstract class Request<T> implements Comparable<Request<T>> 
{

    /**
     * Subclasses also supply compareTo, since the PriorityBlockingQueue instances in RequestQueue
     * order requests by it.
     */
    public abstract  Request<?> setCacheEntry(CacheEntry entry);

    public abstract  void setTag(String tag) ;

   /**
     * Returns this request's tag.
     * @see Request#setTag(String)
     */
    public abstract String getTag() ;

    public abstract CacheEntry getCacheEntry();

    /**
     * Returns true if this request has been canceled.
     */
    public abstract boolean isCanceled() ;

    /**
     * Returns true if a response has been delivered for this request.
     */
    public abstract boolean isResponseDelivered();

    public abstract int getMethod() ;

    public abstract  String getUrl() ;

    /**
     * Returns the cache key for this request.
     */
    public abstract   String getCacheKey();

    /**
     * Finishes this request with the given tag.
     */
    abstract  void finish(final String tag);

    /**
     * Marks that a response has been delivered for this request.
     */
    public abstract void markDelivered() ;

    /**
     * Returns a list of extra HTTP headers to go along with this request.
     */
    public abstract Map<String, String> getHeaders() ;

    /**
     * Returns the content type of the POST or PUT body.
     */
    public abstract String getBodyContentType();

    /**
     * Returns the raw POST or PUT body to be sent.
     */
	public abstract byte[] getBody() ;

    /**
     * Returns the HTTP POST or PUT body content type.
     * @deprecated
     */
    @Deprecated
    public abstract String getPostBodyContentType();

    /**
     * Returns the raw POST or PUT body to be sent.
     * @deprecated
     */
    @Deprecated
    public abstract byte[] getPostBody() ;

    /**
     * Returns the {@link RetryPolicy} being used.
     */
    public abstract RetryPolicy getRetryPolicy() ;

    /**
     * Not available; always throws.
     */
	public  final boolean isRetryable() 
	{ 
		// throw null raises a NullPointerException.
		throw null;
	}

    /**
     * Not available; always throws.
     */
    public  final int getSequence()
    {
    	throw null;
    }

    /**
     * Delivers the parsed response.
     */
    protected  abstract void deliverResponse(T response);

    /**
     * Delivers an error for this request.
     */
    public abstract  void deliverError(VolleyError error) ;

    /**
     * Returns a more specific error for the given network error.
     */
    protected abstract VolleyError parseNetworkError(VolleyError volleyError) ;

    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type. This method will be
     * called from a worker thread.  The response will not be delivered
     * if you return null.
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public abstract int getPriority();

    /**
     * Delivery code passes fixed tags here, such as "post-response" and "intermediate-response".
     */
    public abstract void addMarker(String tag) ;
}
