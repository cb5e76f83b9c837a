package app.net.request;

import android.os.Handler;

import java.util.concurrent.Executor;

public class ExecutorDelivery implements ResponseDelivery {
    /** Used for posting responses, typically to the main thread. */
    private final Executor executor;

    /**
     * Creates a new response delivery interface.
     * @param handler {@link Handler} to post responses on
     */
    public ExecutorDelivery(final Handler handler) {
        // Make an Executor that just wraps the handler.
        executor = new HandlerExecutor(this ,handler);
    }

	@Override
	public void postResponse(Request<?> request, Response<?> response) 
	{
		postResponse(request, response, null);
	}

	@Override
	public void postResponse(Request<?> request, Response<?> response, Runnable runnable) 
	{
		// Marked before posting, so isResponseDelivered is already true while delivery is still
		// pending.
		request.markDelivered();
        request.addMarker("post-response");
        executor.execute(new DeliveryRunnable(this, request, response, runnable));
	}

	@Override
	public void postError(Request<?> request, VolleyError error) 
	{
		 // Unlike postResponse, this does not mark the request delivered and posts no extra
		 // runnable.
		 request.addMarker("post-error");
	     Response<?> response = Response.error(error);
	     executor.execute(new DeliveryRunnable(this, request, response, null));
		
	}

}
