package com.meituan.passport.bindphone;

import com.meituan.passport.pojo.BaseData;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

class ChangeMobileWindowManager$2 implements Callback<BaseData> {

    @Override
    public void onResponse(Call<BaseData> call, Response<BaseData> response) {
        // Same guard as the check callback: a missing response, a missing body or an unsuccessful
        // status leaves nothing to read.
        if (response != null && response.body() != null && response.isSuccessful()) {
            BaseData data = response.body();
        }
    }

    @Override
    public void onFailure(Call<BaseData> call, Throwable t) {
    }

}
