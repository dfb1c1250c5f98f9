/*
 * Validates backend replies. Requests whose URL starts with neither of two fixed host prefixes
 * pass straight through. For the rest, the body is read fully into memory and the response is
 * rebuilt around a copy of those bytes. A body that looks like text is then parsed as JSON and
 * handed to each registered BaseResponseInterceptor in order. An exception from checkStatus, such
 * as ApiException, is not caught here and propagates out of intercept; a text body that is not a
 * JSON object is only logged, and the rebuilt response is returned.
 */
package com.meituan.longcat.android.net.interceptor;

import com.annimon.stream.Stream;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.MediaType;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashSet;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseInterceptorGroup implements Interceptor {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    /**
     * Ordered set, so checks run in insertion order and adding the same interceptor twice keeps
     * one entry.
     */
    public final LinkedHashSet<BaseResponseInterceptor> interceptors = new LinkedHashSet<>();

    @Override
    public final RawResponse intercept(Chain chain) throws IOException {
        boolean isPlainText = true;
        Request request = chain.request();
        // A null URL skips this early return and gets the full check.
        if (request.url() != null && !request.url().startsWith("https://agi.example") && !request.url().startsWith("https://agi-test.example")) {
            return chain.proceed(request);
        }
        RawResponse response = chain.proceed(request);
        ResponseBody body = response.body();
        Charset charset = null;
        try {
            MediaType mediaType = MediaType.b(body.contentType());
            if (mediaType != null) {
                charset = mediaType.a();
            }
        } catch (Exception e) {
            LogUtil.logDebug("ResponseInterceptorGroup parseCharset()");
        }
        // The charset comes from the body's content type when present and falls back to UTF-8,
        // including when parsing that type throws.
        if (charset == null) {
            charset = DEFAULT_CHARSET;
        }
        InputStream source = body.source();
        byte[] byteArray;
        try {
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                byte[] chunk = new byte[1024];
                while (true) {
                    // Reads 1024-byte chunks until read reports -1, so the whole body sits in
                    // memory before any check.
                    int read = source.read(chunk);
                    if (read <= -1) {
                        break;
                    }
                    byteArrayOutputStream.write(chunk, 0, read);
                }
                byteArrayOutputStream.flush();
                byteArray = byteArrayOutputStream.toByteArray();
            }
        } catch (Throwable t) {
            // On a read failure the source is still closed and the original error rethrown, with
            // any close error attached as suppressed.
            if (source != null) {
                try {
                    source.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
            }
            throw t;
        }
        source.close();
        String bodyText = new String(byteArray, charset);
        long contentLength = body.contentLength();
        // The original body has been consumed, so hand a copy of the bytes downstream
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
        ResponseBody.Builder bodyBuilder = body.newBuilder();
        bodyBuilder.source = byteArrayInputStream;
        ResponseBody newBody = bodyBuilder.build();
        RawResponse.Builder builder = new RawResponse.Builder(response);
        builder.body = newBody;
        RawResponse copiedResponse = builder.build();
        // A second copy of the bytes, used only for the text check. bodyText was already decoded with
        // the detected charset.
        try (Buffer buffer = new Buffer()) {
            try (ByteArrayInputStream copyStream = new ByteArrayInputStream(byteArray)) {
                buffer.readFrom(copyStream);
            }
            // The body counts as text if its first code points hold no control characters
            try {
                Buffer prefix = new Buffer();
                // Inspects at most 64 bytes and 16 code points: a body of {"status":200} has 14
                // printable code points and counts as text, while one starting with a NUL byte
                // does not.
                long size = buffer.size() < 64 ? buffer.size() : 64L;
                buffer.copyTo(prefix, 0L, size);
                int i = 0;
                while (true) {
                    if (i < 16 && !prefix.exhausted()) {
                        int codePoint = prefix.readUtf8CodePoint();
                        if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                            isPlainText = false;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            } catch (EOFException e) {
                // readUtf8CodePoint throws EOFException when a multibyte character is cut off at
                // the end of the copied prefix; the body is then treated as not text and no checks
                // run.
                LogUtil.logDebug("ResponseInterceptorGroup isPlainText()");
                isPlainText = false;
            }
            if (isPlainText) {
                JSONObject json = new JSONObject(bodyText);
                // Only a length of exactly 0 skips the checks; any other value, including a
                // negative one, runs them.
                if (contentLength != 0) {
                    // A null set gives an empty stream; null entries are skipped.
                    Iterator<? extends BaseResponseInterceptor> filtered = Stream.ofNullable(this.interceptors).withoutNulls().iterator();
                    while (filtered.hasNext()) {
                        filtered.next().checkStatus(json);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.logWithTag("ResponseInterceptorGroup", "ResponseInterceptorGroup exception", e);
        }
        return copiedResponse;
    }
}
