/*
 * Supplies the default converters for bodies that need no real conversion. Request parameters
 * typed as any RequestBody pass through unchanged. A ResponseBody return type is streamed as is
 * when the method has @Streaming, or @MTStreaming while CronetStreamingSwitch.enabled is on;
 * otherwise it is fully buffered and the network body closed. A Void return type closes the body
 * and yields null, and every other type gets null so other factories can handle it.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.ext.CronetStreamingSwitch;
import com.sankuai.meituan.retrofit2.http.MTStreaming;
import com.sankuai.meituan.retrofit2.http.Streaming;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class BuiltInConverters extends Converter.Factory {

  public BuiltInConverters() {
  }

  @Override
  public final Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // isAssignableFrom also accepts RequestBody subclasses, whereas the response side compares the
    // type for exact equality.
    if (RequestBody.class.isAssignableFrom(Utils.getRawType(type))) {
      return RequestBodyConverter.instance;
    }
    return null;
  }

  @Override
  public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    if (type == ResponseBody.class) {
      boolean isStreaming = false;
      for (Annotation annotation : annotations) {
        if (Streaming.class.isInstance(annotation)) {
          isStreaming = true;
          break;
        }
      }
      // @MTStreaming is looked at only while the global Cronet streaming switch is on; with the
      // switch off such a method is buffered.
      if (isStreaming) {
        return StreamingResponseBodyConverter.instance;
      } else if (CronetStreamingSwitch.enabled) {
        // 用户通过注解定义了 强制流式
        for (Annotation annotation : annotations) {
          if (MTStreaming.class.isInstance(annotation)) {
            isStreaming = true;
            break;
          }
        }
        if (isStreaming) {
          return StreamingResponseBodyConverter.instance;
        } else {
          return BufferingResponseBodyConverter.instance;
        }
      } else {
        return BufferingResponseBodyConverter.instance;
      }
    } else if (type == Void.class) {
      return VoidResponseBodyConverter.instance;
    }
    return null;
  }

  public static final class RequestBodyConverter implements Converter<RequestBody, RequestBody> {
    public static final RequestBodyConverter instance = new RequestBodyConverter();

    @Override
    public final RequestBody convert(RequestBody value) throws IOException {
      return value;
    }
  }

  public static final class BufferingResponseBodyConverter
      implements Converter<ResponseBody, ResponseBody> {
    public static final BufferingResponseBodyConverter instance = new BufferingResponseBodyConverter();

    @Override
    public final ResponseBody convert(ResponseBody value) throws IOException {
      // The finally closes the original body even if buffering throws, so the network stream is
      // released either way.
      try {
        // Buffer the entire body to avoid future I/O.
        return Utils.buffer(value);
      } finally {
        value.close();
      }
    }
  }

  public static final class StreamingResponseBodyConverter
      implements Converter<ResponseBody, ResponseBody> {
    public static final StreamingResponseBodyConverter instance = new StreamingResponseBodyConverter();

    @Override
    public final ResponseBody convert(ResponseBody value) throws IOException {
      // Hands back the live network body, leaving the caller to read and close it.
      return value;
    }
  }

  public static final class VoidResponseBodyConverter implements Converter<ResponseBody, Void> {
    public static final VoidResponseBodyConverter instance = new VoidResponseBodyConverter();

    @Override
    public final Void convert(ResponseBody value) throws IOException {
      // The body is closed unread because a Void result needs none of its content.
      value.close();
      return null;
    }
  }

  /**
   * Turns any value into its toString() result; a null value throws NullPointerException.
   */
  public static final class ToStringConverter implements Converter<Object, String> {
    public static final ToStringConverter instance = new ToStringConverter();

    @Override
    public final String convert(Object value) throws IOException {
      return value.toString();
    }
  }
}
