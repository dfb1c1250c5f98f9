package com.meituan.passport.bindphone;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.ControlerInstance;
import com.meituan.passport.R;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.handler.resume.recommend.UserRiskMonitorHandler;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.BindPhoneOperatorParams;
import com.meituan.passport.service.BindMobileLoginService;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.successcallback.BindMobileSuccessCallback;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;

/**
 * Handles the mobile lookup that follows a successful operator token request.
 */
class BindPhoneOperatorFragment$8 extends PassportBaseCallback<YodaResult> {
    public final FragmentActivity val$activity;
    public final BindPhoneOperatorFragment this$0;

    public BindPhoneOperatorFragment$8(BindPhoneOperatorFragment bindPhoneOperatorFragment, FragmentActivity fragmentActivity) {
        this.this$0 = bindPhoneOperatorFragment;
        this.val$activity = fragmentActivity;
    }

    @Override
    public final void handleApiException(Call<YodaResult> call, @NonNull ApiException apiException) {
        // Network and IO errors are recognised by comparing the message with string resources.
        // They get a snackbar instead of the dialog.
        if (TextUtils.equals(apiException.getMessage(), Utils.getString(R.string.passport_network_error)) || TextUtils.equals(apiException.getMessage(), Utils.getString(R.string.passport_tips_io_error))) {
            PassportSnackbarBuilder.showSnackbar(this.this$0, this.val$activity, Utils.p(this.this$0.getContext(), R.string.passport_bind_phone_get_real_phone_network_error));
            BindPhoneOperatorFragment.reportOtherException(this.this$0, apiException);
            return;
        }
        // The dialog is shown before the risk check, so a risk rejection gets both the dialog and
        // the risk handler.
        BindPhoneOperatorFragment.showBindErrorDialog(this.this$0, this.this$0.getActivity(), Utils.p(this.this$0.getContext(), R.string.passport_bind_phone_error_dialog_message));
        if (PassportExceptionUtil.isRiskRejection(apiException)) {
            new UserRiskMonitorHandler<>(this.val$activity).handleError(apiException, this.val$activity);
            String oauthType = this.this$0.loginType;
            HashMap<String, Object> deviceInfo = new HashMap<>();
            deviceInfo.put("code", Integer.valueOf(apiException.code));
            deviceInfo.put("message", apiException.getMessage());
            deviceInfo.put("type", apiException.type);
            // oauth_type is added only when the login type is non-empty.
            if (!TextUtils.isEmpty(oauthType)) {
                deviceInfo.put("oauth_type", oauthType);
            }
            ExceptionReporter.report("third_login_unbinded_get_mobile", "third_login_unbinded_get_mobile_risk_rejection", "风控拒绝", deviceInfo);
            return;
        }
        BindPhoneOperatorFragment.reportOtherException(this.this$0, apiException);
    }

    @Override
    public final void onResponse(Call<YodaResult> call, Response<YodaResult> response) {
        // An unsuccessful response or an empty body does nothing here.
        if (response != null && response.isSuccessful() && response.body() != null) {
            BindPhoneOperatorFragment fragment = this.this$0;
            FragmentActivity activity = this.val$activity;
            YodaResult yodaResult = response.body();
            if (activity != null && yodaResult != null) {
                boolean signUp = (Boolean) yodaResult.getValue("isSignUp");
                String ticket = (String) yodaResult.getValue("ticket");
                INetWorkService netWorkService = ControlerInstance.getInstance().getNetWorkService(NetWorkServiceType.TYPE_BIND_MOBILE_LOGIN);
                netWorkService.setContainer(activity);
                BindPhoneOperatorParams bindPhoneOperatorParams = new BindPhoneOperatorParams();
                // isSignUp picks the bind type, 3 or 2, and the success type, 3 or 0.
                bindPhoneOperatorParams.action = signUp ? 3 : 2;
                // The mobile fields are empty; the number is identified by the ticket returned
                // here, which replaces the fragment's ticket.
                Mobile mobile = new Mobile("", "");
                bindPhoneOperatorParams.mobile = new Param<>(mobile);
                bindPhoneOperatorParams.addKeyedParam("ticket", new Param<>(ticket));
                netWorkService.setParams(bindPhoneOperatorParams);
                // The source and business tags are set only on BindMobileLoginService.
                if (netWorkService instanceof BindMobileLoginService) {
                    ((BindMobileLoginService) netWorkService).sourceTag = fragment.currentPage;
                    ((BindMobileLoginService) netWorkService).bizTag = fragment.loginType;
                }
                netWorkService.setFailedCallbacks(new BindPhoneOperatorFragment$9(fragment, activity, signUp));
                netWorkService.setAdditionalCallbacks(fragment.bindSuccessCallback);
                netWorkService.setSuccessCallBacks(new BindMobileSuccessCallback(activity, signUp ? 3 : 0, fragment.loginType, fragment.currentPage));
                netWorkService.send();
            }
            // The success event is reported even when no bind request was sent because the
            // activity was null.
            SkyeyeCenter.reportNormal2("biz_passport", "third_login_unbinded_get_mobile", "third_login_unbinded_get_mobile_success", null);
        }
    }
}
