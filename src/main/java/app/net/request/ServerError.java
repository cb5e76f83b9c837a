/*
 * VolleyError subtype that can be built empty or from a response.
 */
package app.net.request;

public class ServerError extends VolleyError 
{
	public ServerError() {}
    public ServerError(NetworkResponse response) 
    {
        super(response);
    }
}
