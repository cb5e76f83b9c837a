/*
 * VolleyError subtype with only the implicit constructor, so it carries no cause.
 */
package app.net.request;

public class NoConnectionError extends VolleyError 
{
	
}
