/*
 * VolleyError built from a NetworkResponse, adding no state or behaviour.
 */
package app.net.request;

public class AuthFailureError extends VolleyError 
{
    public AuthFailureError(NetworkResponse response) 
    {
        super(response);
    }
}
