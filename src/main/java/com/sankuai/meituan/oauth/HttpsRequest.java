package com.sankuai.meituan.oauth;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

import javax.net.ssl.HttpsURLConnection;

/**
 * Base for one HTTPS call. Subclasses override onResponse and onError, which run on the thread
 * whose Looper backs handler, not on the worker thread.
 */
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

    public HttpsRequest(String s)
    {
        url = s;
        params = null;
        // The Handler binds to the constructing thread's Looper, so that thread needs one.
        // Otherwise construction fails.
        handler = new HandlerWrapper(this);
    }

    /**
     * Reads the stream to its end as text in the platform default charset and leaves it open. An
     * I/O failure is rethrown unchecked.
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
         * Held weakly so that a queued message does not keep a dropped request alive. Messages
         * that arrive after it is collected are ignored.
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
            // Code 3 and any other code get no callback here.
            if (what != 1)
            {
                if (what == 2)
                {
                    Exception exception = (Exception) message.obj;
                    httpsrequest.onError();
                }
            } else
            {
                // If onResponse throws, onError runs instead, so the subclass sees it like a
                // failed call.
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

}
