/*
 * Intercepts each outgoing request to add signing headers. It formats the current time as a GMT
 * HTTP date and passes the URL, method, Content-MD5, body content type, headers and that date to
 * HttpUtils.sign. The returned token becomes the Authorization header, alongside Date and a fixed
 * Host, and the rebuilt request continues down the chain.
 */
package com.meituan.shadowsong.mss;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Authorization implements Interceptor {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, and Locale.US
     * keeps the day and month names in English.
     */
    public static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {

        @Override
        public final SimpleDateFormat initialValue() {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        }
    };

    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();

        Calendar cd = Calendar.getInstance();
        SimpleDateFormat sdf = dateFormat.get();
        // The zone is set on every call so that the literal 'GMT' in the pattern matches the
        // formatted time.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateString = sdf.format(cd.getTime());

        Request.Builder newRequestbuilder = originRequest.newBuilder();
        String path = originRequest.url();
        String httpMethod = originRequest.method();
        List<Header> headers = originRequest.headers();
        // 获取内容的MD5,头中没有Content-MD5时为空串
        String contentMD5 = originRequest.header("Content-MD5") == null ? "" : originRequest.header("Content-MD5");
        String token = "";

        try {
            RequestBody body = originRequest.body();
            // A missing body or content type is passed as an empty string.
            token = HttpUtils.sign(path, httpMethod, contentMD5,
                    body == null ? "" : (body.contentType() == null ? "" : body.contentType()),
                    headers, dateString);
        } catch (Exception e) {
            // If signing throws, the stack trace is printed and the request still proceeds with an
            // empty Authorization value.
            e.printStackTrace();
        }
        newRequestbuilder.addHeader("Authorization", token);
        newRequestbuilder.addHeader("Date", dateString);
        // Host is always set to the same fixed value, whatever the request URL.
        newRequestbuilder.addHeader("Host", "storage.example");
        return chain.proceed(newRequestbuilder.build());
    }

}
