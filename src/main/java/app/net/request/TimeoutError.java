/*
 * NetworkError subtype whose cause reaches Exception, so getCause returns it.
 */
package app.net.request;

public class TimeoutError extends NetworkError 
{
    public TimeoutError(Throwable cause) 
    {
        super(cause);
    }
}
