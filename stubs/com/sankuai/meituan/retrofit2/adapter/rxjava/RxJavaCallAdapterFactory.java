// Stand-in for the retrofit2 fork's RxJava 1 call adapter: Observable<T> runs the call when subscribed and emits the body, or Response<T>.
package com.sankuai.meituan.retrofit2.adapter.rxjava;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import rx.Observable;
import rx.Scheduler;

public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {
    public final Scheduler scheduler;

    public RxJavaCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory(null);
    }

    public static RxJavaCallAdapterFactory b() {
        return create();
    }

    private static Type upperBound(Type type) {
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        return arg instanceof WildcardType ? ((WildcardType) arg).getUpperBounds()[0] : arg;
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
    }

    @Override
    public CallAdapter getAdapter(Type returnType) {
        if (rawType(returnType) != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo>");
        }
        final Type observableType = upperBound(returnType);
        // A raw Response with no type argument passes here as Response<Object>; Retrofit's RxJava
        // adapter throws IllegalStateException asking for Response<Foo>.
        final boolean wantsResponse = rawType(observableType) == Response.class;
        return new CallAdapter<Observable<?>>() {
            @Override
            public Type responseType() {
                return observableType;
            }

            @Override
            public <R> Observable<?> adapt(final Call<R> call) {
                Observable<?> observable = Observable.unsafeCreate(subscriber -> {
                    Call<R> c = call.clone();
                    subscriber.add(rx.subscriptions.Subscriptions.create(c::cancel));
                    try {
                        Response<R> response = c.execute();
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        if (wantsResponse) {
                            subscriber.onNext(response);
                        } else if (response.isSuccessful()) {
                            subscriber.onNext(response.body());
                        } else {
                            subscriber.onError(new HttpException(response));
                            return;
                        }
                        subscriber.onCompleted();
                    } catch (Throwable t) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(t);
                        }
                    }
                });
                return scheduler != null ? observable.subscribeOn(scheduler) : observable;
            }
        };
    }
}
