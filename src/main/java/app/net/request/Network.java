/*
 * Single-method interface that turns a Request into a NetworkResponse; implementations do the
 * transport.
 */
package app.net.request;

public interface Network 
{
	public NetworkResponse performRequest(Request<?> request) ;
}
