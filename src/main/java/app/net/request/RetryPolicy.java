package app.net.request;

/**
 * Retry policy of a request.
 */
public  interface RetryPolicy 
{

    /**
     * Returns the current retry count.
     */
    public int getCurrentRetryCount();

    /**
     * Prepares for the next retry after the given error.
     */
    public void retry(VolleyError error);
}
