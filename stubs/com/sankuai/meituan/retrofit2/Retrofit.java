// Stand-in for the retrofit2 fork's Retrofit: turns annotated service interfaces into calls run through interceptors and a RawCall.Factory.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.kernel.net.EventSourceInjector;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.retrofit2.raw.EventSource;
import com.sankuai.meituan.retrofit2.raw.EventSourceListener;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Retrofit {
    private static volatile ExecutorService defaultHttpExecutor;

    public final String baseUrl;
    public final RawCall.Factory callFactory;
    public final List<Converter.Factory> converterFactories;
    public final List<CallAdapter.Factory> adapterFactories;
    public final List<Interceptor> interceptors;
    public final Executor httpExecutor;
    public final Executor callbackExecutor;
    public final EventSource.Factory eventSourceFactory;
    private final Map<Method, ServiceMethod> serviceMethodCache = new ConcurrentHashMap<>();

    Retrofit(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.callFactory = builder.callFactory;
        List<Converter.Factory> converters = new ArrayList<>();
        converters.add(new BuiltInConverters());
        converters.addAll(builder.converterFactories);
        this.converterFactories = Collections.unmodifiableList(converters);
        this.adapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.adapterFactories));
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.httpExecutor = builder.httpExecutor != null ? builder.httpExecutor : defaultHttpExecutor();
        this.eventSourceFactory = builder.eventSourceFactory;
        this.callbackExecutor = builder.callbackExecutor != null ? builder.callbackExecutor : Platform.defaultCallbackExecutor();
    }

    private static ExecutorService defaultHttpExecutor() {
        if (defaultHttpExecutor == null) {
            synchronized (Retrofit.class) {
                if (defaultHttpExecutor == null) {
                    defaultHttpExecutor = Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "retrofit-http");
                        t.setDaemon(true);
                        return t;
                    });
                }
            }
        }
        return defaultHttpExecutor;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public RawCall.Factory callFactory() {
        return callFactory;
    }

    /** An event source for the request, from the factory the builder was given. */
    public EventSource newEventSource(Request request, EventSourceListener listener) {
        if (eventSourceFactory == null) {
            throw new IllegalStateException("eventSourceFactory required.");
        }
        return eventSourceFactory.get(request, listener);
    }

    public boolean callFacotrySwitchable() {
        return callFactory instanceof RawCall.SwitchableFactory;
    }

    public List<Interceptor> interceptors() {
        return interceptors;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        ServiceMethod serviceMethod = loadServiceMethod(method);
                        return serviceMethod.adapt(new RealCall<>(serviceMethod, args));
                    }
                });
    }

    ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod result = serviceMethodCache.get(method);
        if (result == null) {
            result = new ServiceMethod(this, method);
            serviceMethodCache.put(method, result);
        }
        return result;
    }

    public CallAdapter<?> callAdapter(Type returnType) {
        for (CallAdapter.Factory factory : adapterFactories) {
            CallAdapter<?> adapter = factory.getAdapter(returnType);
            if (adapter != null) {
                return adapter;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> Converter<T, RequestBody> requestBodyConverter(Type type, java.lang.annotation.Annotation[] parameterAnnotations,
            java.lang.annotation.Annotation[] methodAnnotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return (Converter<T, RequestBody>) converter;
            }
        }
        throw new IllegalArgumentException("Could not locate RequestBody converter for " + type);
    }

    @SuppressWarnings("unchecked")
    public <T> Converter<ResponseBody, T> responseBodyConverter(Type type, java.lang.annotation.Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<ResponseBody, T>) converter;
            }
        }
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.baseUrl = baseUrl;
        builder.callFactory = callFactory;
        builder.converterFactories.addAll(converterFactories.subList(1, converterFactories.size()));
        builder.adapterFactories.addAll(adapterFactories);
        builder.interceptors.addAll(interceptors);
        builder.httpExecutor = httpExecutor;
        builder.callbackExecutor = callbackExecutor;
        return builder;
    }

    public static final class Builder {
        String baseUrl;
        RawCall.Factory callFactory;
        final List<Converter.Factory> converterFactories = new ArrayList<>();
        final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
        final List<Interceptor> interceptors = new ArrayList<>();
        Executor httpExecutor;
        Executor callbackExecutor;
        EventSource.Factory eventSourceFactory;

        /** Event sources run on the network kernel's factory with this injector. */
        public Builder eventSourceFactory(EventSourceInjector injector) {
            this.eventSourceFactory = new INetFactoryImpl().getEventSourceFactory(injector);
            return this;
        }

        /** Names the calling module; kept for nothing here. */
        public Builder from(String from) {
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            if (baseUrl == null) {
                throw new NullPointerException("baseUrl == null");
            }
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callFactory(RawCall.Factory factory) {
            if (factory == null) {
                throw new NullPointerException("factory == null");
            }
            this.callFactory = factory;
            return this;
        }

        /** Names a call factory registered with the network kernel ("oknv", "defaultokhttp" ...). */
        public Builder callFactory(String key) {
            return callFactory(com.meituan.android.singleton.RetrofitCallFactorySingleton.getCallFactory(key));
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(factory);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addInterceptors(List<? extends Interceptor> list) {
            if (list != null) {
                interceptors.addAll(list);
            }
            return this;
        }

        public Builder httpExecutor(Executor executor) {
            this.httpExecutor = executor;
            return this;
        }

        public Builder callbackExecutor(Executor executor) {
            this.callbackExecutor = executor;
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            if (callFactory == null && eventSourceFactory == null) {
                throw new IllegalStateException("callFactory required.");
            }
            return new Retrofit(this);
        }
    }
}
