package com.meituan.longcat.android.init;

import com.meituan.passport.pojo.YodaResult;

import rx.Observable;
import rx.functions.Func1;

/**
 * The steps BPSendSmsCodeService puts on its SMS-code request: keep answers that carry a result,
 * pass them on, and turn an answer that holds an error into an error of the stream.
 */
public final class SmsResultFunctions {
    public static final Func1<Object, Boolean> YODA_REQUEST_CODE_EXTRACTOR = result -> result != null;

    public static final Func1<Object, Object> OBSERVABLE_PASSTHROUGH = result -> result;

    public static final Func1<Object, Observable<Object>> ERROR_HANDLER = result ->
            result instanceof YodaResult && ((YodaResult) result).error != null
                    ? Observable.error(((YodaResult) result).error)
                    : Observable.just(result);

    private SmsResultFunctions() {
    }
}
