// Stand-in for the MSS SDK's XML converter of the retrofit fork: S3 answers and bodies through the served Simple XML library.
package com.meituan.android.mss.converterxml;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import org.simpleframework.xml.Serializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class SimpleXmlConverterFactory extends Converter.Factory {
    final Serializer serializer;

    public SimpleXmlConverterFactory(Serializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof Class) || type == Void.class || type == ResponseBody.class) {
            return null;
        }
        final Class<?> cls = (Class<?>) type;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try (InputStream in = value.source()) {
                    return serializer.read(cls, in, false);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!(type instanceof Class) || type == RequestBody.class) {
            return null;
        }
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    serializer.write(value, out);
                } catch (Exception e) {
                    throw new IOException(e);
                }
                return RequestBodyBuilder.build(out.toByteArray(), "application/xml; charset=UTF-8");
            }
        };
    }
}
