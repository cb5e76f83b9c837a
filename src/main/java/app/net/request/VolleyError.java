/*
 * Checked exception at the root of the request error types. Only the Throwable constructor keeps
 * anything: it passes the cause to Exception.
 */
package app.net.request;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception 
{
	public VolleyError() 
	{

    }
    
    public VolleyError(NetworkResponse response) 
    {
    }

    public VolleyError(Throwable cause) 
    {
    	super(cause);
    }
    
    /* package */
    void setNetworkTimeMs(long networkTimeMs) 
    {
    }
}
