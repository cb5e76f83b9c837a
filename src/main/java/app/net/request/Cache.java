/*
 * Returns a CacheEntry for a string key; initialize is left to implementations.
 */
package app.net.request;

public interface Cache {

    CacheEntry get(String key);

    void initialize();

}
