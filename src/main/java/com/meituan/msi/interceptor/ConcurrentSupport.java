/*
 * Schedules API requests onto threads and runs each one through its interceptor chain. A
 * PriorityRunnable builds its chain when it is constructed. schedule then picks the main thread,
 * the serialized executor or a thread pool, based on the API's scope plus name and its source. run
 * drives the chain and turns an ApiException into a negative callback. The shared pool's queue
 * orders waiting tasks by comparing their requests.
 */
package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiCallManager;
import com.meituan.msi.api.ApiManager;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;
import com.meituan.msi.util.MSIExecutors;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ConcurrentSupport {
    /**
     * The queue is unbounded despite its initial capacity of 100. It orders entries by their
     * natural order, so tasks queued here must be comparable, as PriorityRunnable is.
     */
    public static final PriorityBlockingQueue<Runnable> taskQueue =
            new PriorityBlockingQueue<>(100);
    public static final ThreadPoolExecutor executor;

    static {
        // Core and maximum size are both the processor count plus one, e.g. 9 threads on 8 cores;
        // with an unbounded queue the pool never grows past that.
        int nThread = Runtime.getRuntime().availableProcessors() + 1;
        executor = Jarvis.newThreadPoolExecutor("msi", nThread, nThread, 0L,
                                                TimeUnit.MILLISECONDS, taskQueue);
    }

    public static class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
        public final ApiRequest<?>      request;
        public final BaseInterceptorChain chain;
        public final Executor           executor;

        public PriorityRunnable(final ApiRequest<?> request, List<ApiInterceptor> interceptors,
                ApiCallManager callManager, MsiPermissionGuard guard, Executor executor) {
            this.request = request;
            this.chain = BaseInterceptorChain.create(request, interceptors, callManager, guard);
            if (executor == null) {
                this.executor = ConcurrentSupport.executor;
            } else {
                this.executor = executor;
            }
        }

        public final void schedule() {
            if (ApiManager.isMainThreadApi(request.getScope() + request.getName(), request.getSource())) {
                MSIExecutors.runOnMain(this);
            } else if (ApiManager.isSerializedApi(request.getScope() + request.getName(),
                                           request.getSource())) {
                MSIExecutors.Serialized.execute(this);
            } else {
                executor.execute(this);
            }
        }

        @Override
        public final int compareTo(PriorityRunnable task) {
            return request.compareTo(task.request);
        }

        @Override
        public final void run() {
            try {
                // The response returned by the chain is ignored, so results reach the caller only
                // through the request's callback. Exception types other than ApiException are not
                // caught here.
                this.chain.proceed(request);
            } catch (ApiException e) {
                MSIError mp2Error =
                        MSIError.fromThrowable(e, MSIError.createLevel2Error(57992));
                ApiResponse<?> response =
                        ApiResponse.negativeResponse(request, e, ApiResponse.InvokeType.callbackValue, mp2Error);
                ApiResponse.notifyNegativeResult(request.callback(), response);
            }
        }

    }
}
