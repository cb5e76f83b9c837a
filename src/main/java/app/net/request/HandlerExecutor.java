/*
 * Executor that posts each runnable to an Android Handler, so the runnable runs on that handler's
 * thread; the ExecutorDelivery argument is ignored.
 */
package app.net.request;

import android.os.Handler;

import java.util.concurrent.Executor;

class HandlerExecutor implements Executor {
    final Handler handler;

    HandlerExecutor(ExecutorDelivery executorDelivery, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
    
    
}
