/*
 * Implements MApiService for MApi requests. The nested MApiHttpService extends DefaultHttpService,
 * and its createTask returns MApiTask. MApiTask's transformRequest rebuilds each outgoing request
 * as a BasicHttpRequest. The rebuilt request keeps the url, method, headers and timeout, and its
 * body is passed through MapiProtocol.wrapInputStream. Session is an empty marker type that
 * SessionHandler expects as a message payload.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.Request;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.http.BasicHttpRequest;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.impl.DefaultHttpService;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.util.BlockingItem;

import java.io.InputStream;
import java.util.Objects;

/**
 * Implements for {@link MApiService}
 */
public class NormalMapiService implements MApiService {

    /**
     * This type has no members; it serves only as the object type that SessionHandler requires in
     * Message.obj.
     */
    public static class Session {

    }

    public class MApiHttpService extends DefaultHttpService {

        public class MApiTask extends Task {
            public MApiTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
                super(request, handler);
            }

            @Override
            public final HttpRequest transformRequest(HttpRequest request) {
                // A request without a body keeps a null body; otherwise the original stream is
                // wrapped by MapiProtocol.wrapInputStream, not copied.
                InputStream wrappedBody = request.input() == null ? null : MapiProtocol
                        .wrapInputStream(request.input());
                if (request.timeout() == 0L) {
                    Objects.requireNonNull(mapiService);
                    throw null;
                }

                long timeout = request.timeout();
                // The url, method, headers and timeout come from the incoming request unchanged;
                // only the body is replaced by the wrapped stream.
                return new BasicHttpRequest(request.url(), request.method(), wrappedBody, request.headers(), timeout,
                        null, false);
            }

        }

        /**
         * This is the enclosing MApi service this HTTP service works for; it is checked for null
         * in MApiTask.
         */
        public NormalMapiService mapiService;

        /**
         * Overriding createTask means every task this service creates is an MApiTask and carries
         * its transformRequest.
         */
        @Override
        public final Task createTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
            return new MApiTask(request, handler);
        }
    }

    @Override
    public final void abort(Request request, RequestHandler requestHandler, boolean interrupt) {
        MApiRequest apiRequest = (MApiRequest) request;
        if (apiRequest != null) {
            throw null;
        }
    }

    @Override
    public final void exec(Request request, RequestHandler requestHandler) {
        MApiRequest mApiRequest = (MApiRequest) request;
        throw null;
    }

    @Override
    public final Response execSync(Request request) {
        MApiRequest mApiRequest = (MApiRequest) request;
        BlockingItem blockingItem = new BlockingItem<Response>();
        throw null;
    }
}
