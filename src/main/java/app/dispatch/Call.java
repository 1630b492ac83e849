/*
 * Wraps one Request for a Client and runs it through that client's Dispatcher. execute() marks the
 * Call as used and hands the Dispatcher an AsyncCall around the same request, and a pool thread
 * later calls its run(). run() executes the request unless it was canceled, then always reports
 * back to Dispatcher.finished so a waiting call can start. The cancel state lives in the shared
 * Request, so Call, AsyncCall and Dispatcher all see the same flag.
 */
package app.dispatch;

/**
 * 任务调用
 */
public class Call {
    private final Client client;
    private Request<?> originalRequest;
    private boolean executed;


    protected Call(Client client, Request<?> request) {
        this.client = client;
        this.originalRequest = request;
    }

    public void cancel() {
        originalRequest.cancel();
    }

    /**
     * 加入调度队列
     */
    public void execute() {

        try {

            // The check and the flag update happen under the Call's lock, so two threads calling
            // execute cannot both enqueue it. The flag is set before the cancel check, so a
            // canceled Call is also used up.
            synchronized (this) {
                if (executed)
                    throw new IllegalStateException("Already Executed");
                executed = true;

                if (isCanceled())
                    throw new IllegalStateException("Already Canceled");
            }

            // 加入调度队列
            client.getDispatcher().enqueue(new AsyncCall(originalRequest));
        } catch (Exception e) {
            // Both IllegalStateExceptions end here and are only printed, so callers never see a
            // failed execute.
            e.printStackTrace();
        }

    }

    /**
     * 是否被取消
     */
    public boolean isCanceled() {
        return originalRequest.isCanceled();
    }

    /**
     * 异步执行的Call
     */
    public class AsyncCall implements Runnable {

        private final Request<?> request;

        /**
         * Only execute() builds an AsyncCall, always around originalRequest, so cancelling the
         * Call or its AsyncCall sets the same flag.
         */
        private AsyncCall(Request<?> request) {
            this.request = request;
        }

        /**
         * 取消任务
         */
        public void cancel() {
            request.cancel();
        }

        public Call getCall() {
            return Call.this;
        }

        public Request<?> getRequest() {
            return this.request;
        }

        /**
         * 是否已取消
         */
        public boolean isCanceled() {
            return request.isCanceled();
        }

        /**
         * 重置取消状态
         */
        public void reset() {
            request.reset();
        }

        public Object getTag() {
            return this.request.getTag();
        }

        /**
         * 执行每个Call
         */
        @Override
        public void run() {
            try {

                // 如果未被取消, 执行执行
                if (!isCanceled()) {
                    request.execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the dispatcher slot is freed whether the request ran, was
                // skipped as canceled or threw.
                client.getDispatcher().finished(this);
            }
        }
    }
}
