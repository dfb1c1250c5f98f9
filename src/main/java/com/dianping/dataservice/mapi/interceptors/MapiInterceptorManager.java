/*
 * Singleton that holds the registered MapiInterceptors and assembles the network service's
 * interceptor chain. The head and tail RxInterceptors each copy their list (mapiInterceptors or
 * lateMapiInterceptors) on every call. They then run processRequest in list order and
 * processResponse in reverse order, so the first registered interceptor sees the request first and
 * the response last. addInterceptors fixes where the head and tail sit among the protocol, mock
 * and risk interceptors.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.content.Context;

import com.dianping.dataservice.RequestHandler;
import com.dianping.monitor.NetworkInfoHelper;
import com.dianping.dataservice.mapi.BasicMApiRequest;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.impl.ResponseUnauthorizedListener;
import com.dianping.dataservice.mapi.impl.UpdateNewTokenListener;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.RxNVNetworkMockInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.functions.Func1;

public class MapiInterceptorManager {

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * guarantees a single instance even with concurrent callers.
     */
    public static final class SingletonHolder {
        public static final MapiInterceptorManager instance = new MapiInterceptorManager();
    }

    public interface MapiInterceptor {

        Request processRequest(Request request);

        Response processResponse(Response response);
    }

    public interface MapiResponseInterrupter{
        boolean shouldInterruptMapiResponse(
                MApiService service, MApiRequest request, RequestHandler handler, MApiResponse response
        );
    }

    public MapiInterceptorManager() {
        headInterceptor = new RxInterceptor() {
            @Override
            public Observable<Response> intercept(RxChain chain) {
                // The snapshot keeps the request and response phases on the same interceptors,
                // even if the registered list changes while the request is in flight.
                final List<MapiInterceptor> list = new ArrayList<MapiInterceptor>(mapiInterceptors);
                return chain.proceed(processRequests(MapiInterceptorManager.this, list, chain.request()))
                        .map(new Func1<Response, Response>() {
                            @Override
                            public Response call(Response response) {
                                return processResponses(MapiInterceptorManager.this, list, response);
                            }
                        });
            }
        };
        tailInterceptor = new RxInterceptor() {
            @Override
            public Observable<Response> intercept(RxChain chain) {
                // The tail works like the head but takes its snapshot from lateMapiInterceptors.
                final List<MapiInterceptor> list = new ArrayList<MapiInterceptor>(lateMapiInterceptors);
                return chain.proceed(processRequests(MapiInterceptorManager.this, list, chain.request()))
                        .map(new Func1<Response, Response>() {
                            @Override
                            public Response call(Response response) {
                                return processResponses(MapiInterceptorManager.this, list, response);
                            }
                        });
            }
        };
    }

    public final NVDefaultNetworkService.Builder addInterceptors(Context context, NVDefaultNetworkService.Builder builder,
                                                           BasicMApiRequest.ProcessRequestHandler processRequestHandler,
                                                           NetworkInfoHelper helper,
                                                           UpdateNewTokenListener tokenListener,
                                                           ResponseUnauthorizedListener unauthorizedListener) {
        // The builder receives the interceptors in exactly this order, which includes the four
        // placeholder slots. Head and tail wrap the pre-process, protocol, mock and post-process
        // steps, so moving a line changes which steps see the user interceptors' edits.
        return builder
                .addRxInterceptor(headInterceptor)
                .addRxInterceptor(new MapiRequestPreProcessInterceptor(processRequestHandler))
                .addRxInterceptor(new MapiProtocolInterceptor(helper, tokenListener, unauthorizedListener))
                .addRxInterceptor(RxNVNetworkMockInterceptor.getInstance())
                .addRxInterceptor(new MapiRequestPostProcessInterceptor())
                .addRxInterceptor(tailInterceptor)
                .addRxInterceptor(new RxInterceptorPlaceholder("backup_1"))
                .addRxInterceptor(new RxInterceptorPlaceholder("backup_2"))
                .addRxInterceptor(new RxInterceptorPlaceholder("buff_preload"))
                .addRxInterceptor(new RxInterceptorPlaceholder("fetch_preload"))
                .addRxInterceptor(new RiskProcessInterceptor(context))
                .addRxInterceptor(new FixYodaInterceptor())
                .addRxInterceptor(new MapiLastInterceptor());
    }

    public static MapiInterceptorManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * This list is run by headInterceptor. CopyOnWriteArrayList lets callers register interceptors
     * while requests are copying the list.
     */
    public final CopyOnWriteArrayList<MapiInterceptor> mapiInterceptors = new CopyOnWriteArrayList<MapiInterceptor>();
    /**
     * This list is run by tailInterceptor, after the post-process interceptor in the chain.
     */
    public final CopyOnWriteArrayList<MapiInterceptor> lateMapiInterceptors = new CopyOnWriteArrayList<MapiInterceptor>();
    public final CopyOnWriteArrayList<MapiResponseInterrupter> responseInterrupters = new CopyOnWriteArrayList<MapiResponseInterrupter>();
    public final ConcurrentHashMap<String, RxInterceptor> interceptorsByName = new ConcurrentHashMap<String, RxInterceptor>();
    public final RxInterceptor headInterceptor;
    public final RxInterceptor tailInterceptor;

    /**
     * Each interceptor receives the previous one's result; for example, with [A, B] the request
     * goes through A(origin) and then B(A's result). An exception is printed and the request keeps
     * its last value, so one failing interceptor does not stop the rest. A null return is passed
     * on as it is.
     */
    public static Request processRequests(MapiInterceptorManager manager, List<MapiInterceptor> interceptors, Request origin) {
        Objects.requireNonNull(manager);
        Request req = origin;
        for (int index = 0; index < interceptors.size(); index++) {
            try {
                req = interceptors.get(index).processRequest(req);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return req;
    }

    /**
     * This runs the same list backwards, so with [A, B] the response goes through B first and then
     * A. Exceptions are handled the same way as for requests.
     */
    public static Response processResponses(MapiInterceptorManager manager, List<MapiInterceptor> interceptors, Response origin) {
        Objects.requireNonNull(manager);
        Response rsp = origin;
        for (int index = interceptors.size() - 1; index >= 0; index--) {
            try {
                rsp = interceptors.get(index).processResponse(rsp);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return rsp;
    }
}
