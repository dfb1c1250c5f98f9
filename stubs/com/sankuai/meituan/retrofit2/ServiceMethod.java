// Stand-in for the retrofit2 fork's parsed service method: builds the request from the annotations and arguments.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HEAD;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

final class ServiceMethod {
    final Retrofit retrofit;
    final Method method;
    final CallAdapter<?> callAdapter;
    final Type responseType;
    final Converter<ResponseBody, ?> responseConverter;
    String httpMethod;
    String relativeUrl;
    boolean formEncoded;
    boolean multipart;
    final Headers.Builder headers = new Headers.Builder();
    final Annotation[][] parameterAnnotations;
    final Type[] parameterTypes;

    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        Type returnType = method.getGenericReturnType();
        if (Utils.getRawType(returnType) == Call.class) {
            callAdapter = null;
            responseType = Utils.getParameterUpperBound(0, (ParameterizedType) returnType);
        } else {
            callAdapter = retrofit.callAdapter(returnType);
            if (callAdapter == null) {
                throw new IllegalArgumentException("No call adapter for " + returnType + " of " + method);
            }
            responseType = callAdapter.responseType();
        }
        Type bodyType = responseType;
        if (Utils.getRawType(bodyType) == Response.class && bodyType instanceof ParameterizedType) {
            bodyType = Utils.getParameterUpperBound(0, (ParameterizedType) bodyType);
        }
        responseConverter = retrofit.responseBodyConverter(bodyType, method.getAnnotations());
        for (Annotation a : method.getAnnotations()) {
            // Each HTTP method annotation overwrites the one before it, so the last one in
            // annotation order wins; Retrofit instead throws when a method carries more than one.
            if (a instanceof GET) {
                set("GET", ((GET) a).value());
            } else if (a instanceof POST) {
                set("POST", ((POST) a).value());
            } else if (a instanceof PUT) {
                set("PUT", ((PUT) a).value());
            } else if (a instanceof DELETE) {
                set("DELETE", ((DELETE) a).value());
            } else if (a instanceof HEAD) {
                set("HEAD", ((HEAD) a).value());
            } else if (a instanceof com.sankuai.meituan.retrofit2.http.Headers) {
                for (String line : ((com.sankuai.meituan.retrofit2.http.Headers) a).value()) {
                    // A header line with no colon gives -1 here, so substring throws
                    // StringIndexOutOfBoundsException; Retrofit checks the "Name: Value" form
                    // first and throws IllegalArgumentException.
                    int colon = line.indexOf(':');
                    headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            } else if (a instanceof FormUrlEncoded) {
                formEncoded = true;
            } else if (a instanceof Multipart) {
                multipart = true;
            }
        }
        if (httpMethod == null) {
            throw new IllegalArgumentException("HTTP method annotation is required on " + method);
        }
        parameterAnnotations = method.getParameterAnnotations();
        parameterTypes = method.getGenericParameterTypes();
    }

    private void set(String httpMethod, String value) {
        this.httpMethod = httpMethod;
        this.relativeUrl = value;
    }

    @SuppressWarnings("unchecked")
    Object adapt(Call<?> call) {
        return callAdapter == null ? call : callAdapter.adapt(call);
    }

    /** Builds the request for one invocation. */
    @SuppressWarnings("unchecked")
    Request toRequest(Object[] args) throws IOException {
        String url = relativeUrl;
        StringBuilder query = new StringBuilder();
        StringBuilder form = new StringBuilder();
        Request.Builder builder = new Request.Builder().method(httpMethod).headers(headers.build().headerList);
        RequestBody body = null;
        MultipartBody.Builder multipartBuilder = multipart ? new MultipartBody.Builder() : null;
        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            Object arg = args[i];
            // A parameter with none of these annotations is quietly skipped here, while Retrofit
            // rejects such a parameter when it parses the method.
            for (Annotation a : parameterAnnotations[i]) {
                if (a instanceof Url) {
                    url = String.valueOf(arg);
                } else if (a instanceof Body) {
                    if (arg == null) {
                        throw new IllegalArgumentException("Body parameter value must not be null.");
                    }
                    Converter<Object, RequestBody> converter = retrofit.requestBodyConverter(parameterTypes[i],
                            parameterAnnotations[i], method.getAnnotations());
                    body = converter.convert(arg);
                } else if (a instanceof com.sankuai.meituan.retrofit2.http.Header) {
                    if (arg != null) {
                        builder.addHeader(((com.sankuai.meituan.retrofit2.http.Header) a).value(), String.valueOf(arg));
                    }
                } else if (a instanceof HeaderMap) {
                    if (arg != null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                            builder.addHeader(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                        }
                    }
                } else if (a instanceof Query) {
                    if (arg != null) {
                        append(query, ((Query) a).value(), arg, ((Query) a).encoded());
                    }
                } else if (a instanceof QueryMap) {
                    if (arg != null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                            append(query, String.valueOf(e.getKey()), e.getValue(), ((QueryMap) a).encoded());
                        }
                    }
                } else if (a instanceof FieldMap) {
                    if (arg != null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                            append(form, String.valueOf(e.getKey()), e.getValue(), ((FieldMap) a).encoded());
                        }
                    }
                } else if (a instanceof Part) {
                    if (arg instanceof MultipartBody.Part) {
                        // Without @Multipart, multipartBuilder is null and this line throws
                        // NullPointerException; Retrofit refuses @Part on a method without
                        // @Multipart when it parses the method.
                        multipartBuilder.addPart((MultipartBody.Part) arg);
                    } else if (arg != null) {
                        Converter<Object, RequestBody> converter = retrofit.requestBodyConverter(parameterTypes[i],
                                parameterAnnotations[i], method.getAnnotations());
                        multipartBuilder.addPart(MultipartBody.Part.create(((Part) a).value(), null, converter.convert(arg)));
                    }
                }
            }
        }
        // Form encoding replaces any @Body body and any multipart parts here; Retrofit refuses
        // both pairings when it parses the method.
        if (formEncoded) {
            body = RequestBodyBuilder.build(form.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded");
        } else if (multipartBuilder != null) {
            body = multipartBuilder.build();
        }
        url = resolve(retrofit.baseUrl, url);
        if (query.length() > 0) {
            url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        return builder.url(url).body(body).build();
    }

    private static void append(StringBuilder sb, String name, Object value, boolean encoded) throws IOException {
        if (value == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        String v = String.valueOf(value);
        // URLEncoder does HTML form encoding, so "a b" becomes "a+b"; Retrofit's query parameters
        // encode the space as "%20".
        sb.append(encoded ? name : URLEncoder.encode(name, "UTF-8")).append('=')
                .append(encoded ? v : URLEncoder.encode(v, "UTF-8"));
    }

    /** A full URL stands as it is; a path joins the base URL's scheme and host (leading "/") or its path. */
    static String resolve(String baseUrl, String url) {
        if (url == null || url.isEmpty()) {
            return baseUrl;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(baseUrl);
        if (base == null) {
            return baseUrl + url;
        }
        return base.resolve(url).toString();
    }
}
