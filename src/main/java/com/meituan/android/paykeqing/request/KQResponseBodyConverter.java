/*
 * Turns a response body into the type captured in the token by reading it as a whole string and
 * handing it to the shared Gson. Malformed JSON surfaces as Gson's own exception, not as an
 * IOException.
 */
package com.meituan.android.paykeqing.request;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paykeqing.serialize.GsonProvider;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;

public class KQResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final TypeToken<T> typeToken;

    public KQResponseBodyConverter(TypeToken<T> type) {
        this.typeToken = type;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        // A missing body and an empty body raise the same IOException message, so callers cannot
        // tell them apart.
        if (null == responseBody) {
            throw new IOException("Failed to get response's entity");
        }
        String response = responseBody.string();
        if (null == response || response.length() == 0) {
            throw new IOException("Failed to get response's entity");
        }

        return GsonProvider.getGson().fromJson(response, typeToken.getType());
    }
}
