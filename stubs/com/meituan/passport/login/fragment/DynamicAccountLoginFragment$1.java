// Stand-in for the passport SDK's DynamicAccountLoginFragment$1: the page's callback for the other-login-types request; a failure shows as the page's tip.
package com.meituan.passport.login.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.pojo.response.OtherLoginTypeResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

public final class DynamicAccountLoginFragment$1 extends PassportBaseCallback<OtherLoginTypeResult> {
    public final DynamicAccountLoginFragment this$0;

    public DynamicAccountLoginFragment$1(DynamicAccountLoginFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onResponse(Call<OtherLoginTypeResult> call, Response<OtherLoginTypeResult> response) {
    }

    @Override
    public void handleApiException(Call<OtherLoginTypeResult> call, @NonNull ApiException apiException) {
        if (this$0.isAdded() && this$0.tipsTextView != null) {
            this$0.tipsTextView.setVisibility(View.VISIBLE);
            this$0.tipsTextView.setText(apiException.getMessage());
        }
    }
}
