package com.sankuai.meituan.oauth;

import android.os.Message;

import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

/**
 * Worker body for one request. It reports the result and then a finish message to the request's
 * handler.
 */
class HttpsRequest$1
    implements Runnable
{

    public final HttpsRequest request;

    @Override
    public final void run()
    {
        // Obtained before any step that can fail, so the catch block can reuse it for the error.
        Message message = request.handler.obtainMessage();
        try
        {
            try
            {
                URL url = new URL(request.url);
                request.connection = (HttpsURLConnection)HttpURLWrapper.wrap(url.openConnection());
                String params[] = request.params;
                // A non-empty params array means POST with a form body. Null or empty means GET.
                if (params != null && params.length != 0)
                {
                    request.connection.setRequestMethod("POST");
                    request.connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    request.connection.setDoInput(true);
                    request.connection.setDoOutput(true);
                    StringBuffer stringbuffer = new StringBuffer();
                    // params holds alternating keys and values
                    int j = request.params.length / 2;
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
                // Any status other than 200, including other 2xx codes, counts as failure. The
                // error body becomes the exception message.
                if (200 != request.connection.getResponseCode())
                {
                    throw new Exception(HttpsRequest.readStream(request.connection.getErrorStream()));
                }
                request.inputStream = request.connection.getInputStream();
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
            message1.what = 3;
            message1.sendToTarget();
            if (request.connection != null)
            {
                request.connection.disconnect();
            }
        }
    }

    public HttpsRequest$1(HttpsRequest httpsrequest)
    {
        request = httpsrequest;
    }
}
