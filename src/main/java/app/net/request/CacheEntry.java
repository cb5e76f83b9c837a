package app.net.request;

import java.util.Map;

/**
 * A response body and its headers as kept by a {@link Cache}.
 */
public class CacheEntry
{
    /** The data returned from cache. */
    public byte[] data;

    /** Response headers as received from the server. */
    public Map<String, String> responseHeaders;
}
