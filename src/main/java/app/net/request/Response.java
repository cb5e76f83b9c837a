package app.net.request;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public class Response<T> 
{

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(VolleyError error) 
    {
        // This is the only way to build a Response, so result and cacheEntry are always null.
        return new Response<T>(error);
    }

    /** Parsed response, or null in the case of error. */
    public final T result = null;

    /** Cache metadata for this response, or null in the case of error. */
    public final CacheEntry cacheEntry = null;

    /** Detailed error information, or null on success. */
    public final VolleyError error;

    /** True if this is an intermediate response. */
    public boolean intermediate = false;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() 
    {
        // Success means only that error is null, so Response.error(null) reports success.
        return error == null;
    }

    private Response(VolleyError error) 
    {
        this.error = error;
    }
}
