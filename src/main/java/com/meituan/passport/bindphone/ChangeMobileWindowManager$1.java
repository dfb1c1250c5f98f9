package com.meituan.passport.bindphone;

import com.meituan.passport.pojo.ChangeMobileCheckData;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

class ChangeMobileWindowManager$1 implements Callback<ChangeMobileCheckData> {

    @Override
    public void onResponse(Call<ChangeMobileCheckData> call, Response<ChangeMobileCheckData> response) {
        // The body is read only for a non-null, successful response with a body. onFailure does
        // nothing.
        if (response != null && response.body() != null && response.isSuccessful()) {
            ChangeMobileCheckData data = response.body();
        }
    }

    @Override
    public void onFailure(Call<ChangeMobileCheckData> call, Throwable t) {
    }
}
