/*
 * Performs one HTTPS call on a worker thread and delivers its outcome back through a Handler. A
 * subclass sets url and optionally params, then a RequestWorker run on another thread sends a
 * form-encoded POST when params are given, or a GET otherwise. It reads the body and posts a
 * message to the request's HandlerWrapper, which calls onResponse on success or onError on
 * failure. The worker writes connection and inputStream into the shared request object.
 */
package com.sankuai.meituan.oauth;

import android.os.Handler;
import android.os.Message;

import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public abstract class HttpsRequest
{

    public HttpsURLConnection connection;
    public Handler handler;
    public InputStream inputStream;
    public String params[];
    public String url;

    public HttpsRequest()
    {
    }

    /**
     * The handler comes from Handler's no-argument constructor, so it binds to the Looper of the
     * constructing thread and callbacks run there; that thread must have a Looper.
     */
    public HttpsRequest(String s)
    {
        url = s;
        params = null;
        handler = new HandlerWrapper(this);
    }

    /**
     * Reads the whole stream in 4096-char chunks until read returns -1 and joins them into one
     * string. An IOException is rethrown unchecked, which RequestWorker.run catches and reports as
     * a failure.
     */
    public static String readStream(InputStream inputstream)
    {
        StringWriter stringwriter = new StringWriter();
        InputStreamReader inputstreamreader = new InputStreamReader(inputstream);
        try
        {
            char ac[] = new char[4096];
            while (true)
            {
                int i = inputstreamreader.read(ac);
                if (-1 == i)
                {
                    break;
                }
                stringwriter.write(ac, 0, i);
            }
        }
        catch (IOException ioexception)
        {
            throw new RuntimeException(ioexception);
        }
        return stringwriter.toString();
    }

    public void onError()
    {
    }

    public void onResponse(String s)
        throws Exception
    {
    }

    public static class HandlerWrapper extends Handler
    {

        /**
         * Held weakly so a queued message does not keep the request alive; once the request is
         * collected, later messages are dropped.
         */
        public WeakReference<HttpsRequest> requestReference;

        public HandlerWrapper(HttpsRequest httpsrequest)
        {
            requestReference = new WeakReference<>(httpsrequest);
        }

        @Override
        public final void handleMessage(Message message)
        {
            HttpsRequest httpsrequest = requestReference.get();
            if (httpsrequest == null)
            {
                return;
            }
            // 1 carries the response body, 2 carries the failure
            int what = message.what;
            if (what != 1)
            {
                if (what == 2)
                {
                    Exception exception = (Exception) message.obj;
                    httpsrequest.onError();
                }
            } else
            {
                // An exception thrown from onResponse is turned into an onError call, so
                // subclasses see it the same way as a request failure.
                try
                {
                    httpsrequest.onResponse((String) message.obj);
                }
                catch (Exception exception)
                {
                    httpsrequest.onError();
                }
            }
        }
    }

    static class RequestWorker
        implements Runnable
    {

        public final HttpsRequest request;

        @Override
        public final void run()
        {
            Message message = request.handler.obtainMessage();
            try
            {
                try
                {
                    URL url = new URL(request.url);
                    request.connection = (HttpsURLConnection)HttpURLWrapper.wrap(url.openConnection());
                    String params[] = request.params;
                    // Null or empty params mean GET; any entries switch the call to a form-encoded
                    // POST body.
                    if (params != null && params.length != 0)
                    {
                        request.connection.setRequestMethod("POST");
                        request.connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        request.connection.setDoInput(true);
                        request.connection.setDoOutput(true);
                        StringBuffer stringbuffer = new StringBuffer();
                        // params holds alternating keys and values
                        int j = request.params.length / 2;
                        // With an odd length the last key has no value and is skipped; e.g.
                        // {"a","1","b","x y","c"} gives j = 2 and the body a=1&b=x+y.
                        for (int i = 0; i < j; i++)
                        {
                            if (i != 0)
                            {
                                stringbuffer.append("&");
                            }
                            stringbuffer.append(URLEncoder.encode(request.params[2 * i], "UTF-8"));
                            stringbuffer.append("=");
                            stringbuffer.append(URLEncoder.encode(request.params[1 + 2 * i], "UTF-8"));
                        }
                        request.connection.getOutputStream().write(stringbuffer.toString().getBytes());
                    } else
                    {
                        request.connection.setRequestMethod("GET");
                    }
                    // Any status other than 200, including other 2xx codes, becomes an exception
                    // whose message is the error body, so it takes the what 2 path.
                    if (200 != request.connection.getResponseCode())
                    {
                        throw new Exception(HttpsRequest.readStream(request.connection.getErrorStream()));
                    }
                    request.inputStream = request.connection.getInputStream();
                    // The body is read in full before the message is sent, so onResponse receives
                    // the complete text.
                    message.obj = HttpsRequest.readStream(request.inputStream);
                    message.what = 1;
                    message.sendToTarget();
                    request.inputStream.close();
                }
                catch (Exception exception)
                {
                    message.what = 2;
                    message.obj = exception;
                    message.sendToTarget();
                }
            }
            finally
            {
                // 3 signals that the request has finished
                Message message1 = request.handler.obtainMessage();
                // Sent after the 1 or 2 message in every case; HandlerWrapper.handleMessage takes
                // no action for it.
                message1.what = 3;
                message1.sendToTarget();
                if (request.connection != null)
                {
                    // Null here when URL parsing or openConnection failed before the field was
                    // set.
                    request.connection.disconnect();
                }
            }
        }

        public RequestWorker(HttpsRequest httpsrequest)
        {
            request = httpsrequest;
        }
    }
}
