/*
 * Supplies the converters that turn typed values into JSON request bodies, JSON response bodies
 * into typed values, and String values through unchanged. All JSON work goes through the shared
 * Gson instance from GsonProvider.
 */
package com.meituan.android.recce.common.bridge.request.convertor;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.recce.utils.GsonProvider;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.POST;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 控制具体的生成 Converter 的工厂
 */
public final class RecceConverterFactory extends Converter.Factory {

    @Override
    public final Converter<ResponseBody, ?> b(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Stays empty unless a POST annotation is found, so non-POST methods pass an empty path to
        // the response converter.
        String url = "";
        try {
            if (annotations != null && annotations.length > 0) {
                for (Annotation annotation : annotations) {
                    if (annotation instanceof POST) {
                        url = ((POST) annotation).value();
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return new RecceResponseBodyConverter<>(TypeToken.get(type), url);
    }

    @Override
    public final Converter<?, RequestBody> a(Type type, Annotation[] annotations, Annotation[] sAnnotations, Retrofit retrofit) {
        return new RecceRequestBodyConverter<>(GsonProvider.getGson().getAdapter(TypeToken.get(type)));
    }

    @Override
    public final Converter c(Type type, Annotation[] annotations) {
        // Only exactly String.class gets a converter; any other type, such as CharSequence or
        // Integer, gets null.
        if (type == String.class) {
            return new RecceStringConverter();
        }
        return null;
    }
}
