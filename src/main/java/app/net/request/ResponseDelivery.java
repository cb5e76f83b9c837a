package app.net.request;

/**
 * Interface for delivering parsed responses and errors.
 */
public interface ResponseDelivery 
{
	/**
	 * ExecutorDelivery forwards this with a null post-delivery runnable.
	 */
	public void postResponse(Request<?> request, Response<?> response) ;
	
    /**
     * Parses a response from the network or cache and delivers it.
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) ;

    /**
     * Posts an error for the given request.
     */
    public void postError(Request<?> request, VolleyError error) ;
}
