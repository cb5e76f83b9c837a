package app.net.request;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Data and headers returned from {@link Network#performRequest(Request)}.
 */
public class NetworkResponse implements Serializable
{
    /**
     * Creates a new network response.
     * @param statusCode the HTTP status code
     * @param data Response body
     * @param headers Headers returned with this response, or null for none
     * @param notModified True if the server returned a 304 (Not Modified)
     * @param networkTimeMs Round-trip network time to receive network response
     */
    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
            boolean notModified, long networkTimeMs) 
    {
    	this.notModified = notModified;
    }

    public NetworkResponse(byte[] data, Map<String, String> headers) 
    {
        // Defaults to status 200, notModified false and a network time of 0 ms.
        this(HttpURLConnection.HTTP_OK, data, headers, false, 0);
    }

    /** True if the server returned a 304 (Not Modified). */
    public final boolean notModified;

}
