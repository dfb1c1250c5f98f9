/*
 * Defines the network client contract: synchronous and asynchronous GET and POST calls,
 * cancellation, a channel type, a call-factory type and client configuration. Asynchronous calls
 * report through the Response callback. Synchronous calls return the body converted to the
 * requested class, or a SyncResponse when the headers are also needed.
 */
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;

public interface IStarShip {
    class Config {
        /**
         * Hook for host-name resolution: given a host name, it returns the list of IP addresses to
         * use.
         */
        public interface Lookup {
            /**
             * @param hostname 要解析的域名
             * @return 返回IP列表
             */
            List<InetAddress> getInetAddressByHostAsync(String hostname);
        }
    }

    /**
     * Immutable pair of response headers and converted body, returned by postSyncWithFullResponse.
     */
    class SyncResponse<T> {
        public final Map<String, Object> headers;
        public final T body;

        public SyncResponse(Map<String, Object> headers, T body) {
            this.headers = headers;
            this.body = body;
        }
    }

    class ConfigBuilder{}

    NetworkChannelType getChannelType();

    StarShipCarrier.CallFactoryType getCallFactoryType();

    void configHttpClient(Config config);

    /**
     * 异步请求
     */
    <T> void post(String url, Map<String, Object> header, Map<String, Object> params, IRequest.IRequestBody body, Response<T> response);

    /**
     * 同步请求
     */
    <T> T postSync(String url, Map<String, Object> headers, Map<String, Object> params, IRequest.IRequestBody body, Class<T> clazz) throws IOException;
    /**
     * 同步Get请求
     */
    <T> T getSync(String url, Map<String, Object> headers, Map<String, Object> params, Class<T> clazz) throws IOException;

    /**
     * 取消请求
     */
    void cancel(Response response);

    /**
     * Get请求
     */
    <T> void get(String url, Map<String, Object> headers, Map<String, Object> params, Response<T> response);

    /**
     * 同步带返回Header的请求
     */
    <T> SyncResponse<T> postSyncWithFullResponse(String url, Map<String, Object> headers, Map<String, Object> params, IRequest.IRequestBody body, Class<T> clazz) throws IOException;

    /**
     * onResponse receives the status code, the headers and the converted content; onFailure
     * receives the exception that ended the call.
     */
    interface Response<T> {
        void onResponse(int responseCode, Map<String, Object> headers, T content);
        void onFailure(Exception e);
    }
}
