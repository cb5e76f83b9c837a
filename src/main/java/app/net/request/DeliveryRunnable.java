package app.net.request;

/**
 * A Runnable used for delivering responses to a request.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class DeliveryRunnable implements Runnable 
{
	private Request request;
	private final Response response;
    private final Runnable runnable;
    
    public  DeliveryRunnable(ExecutorDelivery executorDelivery,
            Request request, Response response, Runnable runnable) 
    {
    	this.request=request;
    	this.response=response;
    	this.runnable=runnable;
    }

    @Override
    public void run() 
    {
        // If this request has canceled, finish it and don't deliver.
        if (request.isCanceled()) 
        {
            request.finish("canceled-at-delivery");
            return;
        }
        // Deliver a normal response or error, depending.
        if (response.isSuccess()) 
        {
            request.deliverResponse(response.result);
        } else 
        {
            request.deliverError(response.error);
        }
        // If this is an intermediate response, add a marker, otherwise we're done
        // and the request can be finished.
        if (response.intermediate) 
        {
            request.addMarker("intermediate-response");
        } 
        else 
        {
            request.finish("done");
        }
        // If we have been provided a post-delivery runnable, run it.
        if (runnable != null) {
            runnable.run();
       }
    }
}
