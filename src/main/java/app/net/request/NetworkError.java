/*
 * VolleyError holding a Throwable cause; TimeoutError extends it.
 */
package app.net.request;

public class NetworkError extends VolleyError 
{
    public NetworkError(Throwable cause) 
    {
        super(cause);
    }
}
