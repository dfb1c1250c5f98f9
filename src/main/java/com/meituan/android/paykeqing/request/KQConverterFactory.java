/*
 * A Retrofit converter factory that routes every body through the shared Gson instance. Responses
 * of any declared type go to KQResponseBodyConverter with that type's token. Request bodies are
 * written with the Gson adapter for the parameter type. String conversion is offered only for
 * String.
 */
package com.meituan.android.paykeqing.request;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.paykeqing.serialize.GsonProvider;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class KQConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This accepts every response type and never declines one.
        return new KQResponseBodyConverter(TypeToken.get(type));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = GsonProvider.getGson().getAdapter(TypeToken.get(type));
        return new KQRequestBodyConverter(adapter);
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null declines the type, so non-String parameters get no conversion from this
        // factory.
        return type == String.class ? new KQStringConverter() : null;
    }
}
