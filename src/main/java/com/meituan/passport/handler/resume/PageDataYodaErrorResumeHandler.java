/*
 * Passes an ApiException to YodaRequestCodeHandler. When that handler returns null, the error
 * counts as handled and the stream resumes with yodaResultSubject; any other returned throwable is
 * emitted instead. The callback later fills the subject: an empty SDK result shows a snackbar and
 * completes it, and any other result emits one YodaResult built from that result and a uuid.
 */
package com.meituan.passport.handler.resume;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.YodaRequestCodeHandler;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.utils.ObservableUtils;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import rx.Observable;
import rx.subjects.PublishSubject;

public class PageDataYodaErrorResumeHandler extends ErrorResumeHandler<YodaResult> {

    /**
     * One subject per handler instance. After it completes, later calls return a subject that only
     * signals completion, and as a PublishSubject it replays nothing emitted before a subscriber
     * attaches.
     */
    public PublishSubject<YodaResult> yodaResultSubject = PublishSubject.create();

    public PageDataYodaErrorResumeHandler(
            FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final Observable<YodaResult> handleError(ApiException e, FragmentActivity activity) {
        Throwable newTh = new YodaRequestCodeHandler(activity, new YodaRequestCodeHandler.RequestCodeCallbacks() {
            @Override
            public final void requestCodeCallbacks(String sdkResult) {
                // An empty SDK result means no verification result: show the IO-error tip and
                // complete without an item.
                if (TextUtils.isEmpty(sdkResult)) {
                    if (activity != null && activity.getResources() != null) {
                        new SnackbarBuilder(activity, activity.getResources().getString(R.string.passport_tips_io_error), 0).show();
                    }
                    yodaResultSubject.onCompleted();
                    return;
                }
                // Subscribing the subject to this stream forwards both the YodaResult and the
                // completion to whoever resumed on it.
                ObservableUtils.combineWithUuid((fingerprint, uuid) -> Observable.just(new YodaResult(sdkResult, uuid)))
                        .subscribe(yodaResultSubject);
            }
        }).handleException(e);
        // Null means YodaRequestCodeHandler took the error on; the subject stands in for the
        // failed request.
        if (newTh == null) {
            return yodaResultSubject;
        } else {
            return Observable.error(newTh);
        }
    }
}
