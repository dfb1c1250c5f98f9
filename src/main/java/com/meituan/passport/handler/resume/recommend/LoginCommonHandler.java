/*
 * Reacts to recommend-login error codes with a UI side effect: login error handling, a user-lock
 * dialog, a snackbar then jump, or a server-error fallback. It then returns the original error so
 * the caller's error path still runs. Outside recommend mode it only rethrows, and a null
 * exception is replaced by a placeholder -999 ApiException.
 */
package com.meituan.passport.handler.resume.recommend;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.UserLockUtils;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;
import java.util.Objects;

import rx.Observable;
import rx.subjects.PublishSubject;

public class LoginCommonHandler<T> extends ErrorResumeHandler<T> {
    /**
     * Captured once at construction from the recommend bean and used to delete that recommended
     * user on codes 101307 and 101309. It stays 0 if the handler was built outside recommend mode.
     */
    public long userId;

    public LoginCommonHandler(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        PublishSubject.create();
        if (RecommendHelper.getInstance().isRecommendMode()) {
            this.userId = RecommendHelper.getInstance().recommendBean.userId;
        }
    }

    @Override
    public final Observable<T> handleError(final ApiException apiException, final FragmentActivity fragmentActivity) {
        LoganManager.logTagged("LoginCommonErrorResumeHandler.errorResume", "exception = " + (apiException != null ? apiException.toString() : ""), new StringBuilder("isMainThread = ").append(Utils.isMainThread()).toString());
        if (!RecommendHelper.getInstance().isRecommendMode()) {
            return Observable.error(apiException);
        }
        // A null exception is swapped for a -999 ApiException, so subscribers never receive a null
        // Throwable.
        if (apiException == null) {
            return Observable.error(new ApiException("-999", -999, "-999"));
        }
        if (apiException.code == 101304) {
            LoginUtils.handleLoginError(fragmentActivity, apiException);
        } else if (apiException.code == 101308 || apiException.code == 101310) {
            // The lock dialog is posted to the UI thread; the code and message are read from the
            // captured exception when the runnable runs.
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserLockUtils.showUserLockDialog(fragmentActivity, apiException.code, apiException.getMessage(), 1);
                }
            });
        } else if (apiException.code != 101309 && apiException.code != 101307) {
            // 101000 tags the exception with an extra message before the fallback. 101302 and
            // 101311 show a snackbar and jump, with 101311 also logging a module view. Any other
            // code has no side effect.
            if (apiException.code != 101000) {
                if (apiException.code == 101302) {
                    RecommendHelper.getInstance().showSnackbarThenJump(fragmentActivity, apiException.getMessage());
                } else if (apiException.code == 101311) {
                    LoginFunnelManager funnelManager = LoginFunnelManager.getInstance();
                    Objects.requireNonNull(funnelManager);
                    HashMap hashMap = new HashMap();
                    funnelManager.fillCommonParams(hashMap, "-999");
                    StatisticsUtils.reportModelViewWithParams(fragmentActivity, "b_group_gvmk8tg3_mv", "c_edycunb", hashMap);
                    RecommendHelper.getInstance().showSnackbarThenJump(fragmentActivity, apiException.getMessage());
                }
            } else {
                apiException.setExtraMessage("recommend.system.error");
                RecommendHelper.getInstance().showServerErrorFallback(fragmentActivity);
            }
        } else {
            // For 101307 and 101309 the fallback screen is shown first, then the cached
            // recommended user for userId is deleted.
            RecommendHelper.getInstance().showServerErrorFallback(fragmentActivity);
            RecommendUserManager.getInstance().deleteUser(this.userId);
        }
        return Observable.error(apiException);
    }
}
