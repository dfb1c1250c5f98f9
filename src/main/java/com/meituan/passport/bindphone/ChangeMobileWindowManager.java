/*
 * Holds a source-only annotation with two int choices, plus two Retrofit callbacks: one for a
 * change-mobile check response and one for a generic BaseData response. Each onResponse reads the
 * body only after the response, its body and its success flag have all been checked.
 */
package com.meituan.passport.bindphone;

import com.meituan.passport.pojo.BaseData;
import com.meituan.passport.pojo.ChangeMobileCheckData;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChangeMobileWindowManager {

    /**
     * With SOURCE retention the annotation is kept only in source, while its members are ordinary
     * compile-time int constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Choise {
        int STILL_USE = 3;
        int UPDATE_MOBILE = 4;
    }

    static class ChangeMobileCheckCallback implements Callback<ChangeMobileCheckData> {

        @Override
        public void onResponse(Call<ChangeMobileCheckData> call, Response<ChangeMobileCheckData> response) {
            // The null check on response comes first, so body() is never called on a null
            // response; the && chain stops at the first false check.
            if (response != null && response.body() != null && response.isSuccessful()) {
                ChangeMobileCheckData data = response.body();
            }
        }

        @Override
        public void onFailure(Call<ChangeMobileCheckData> call, Throwable t) {
        }
    }

    static class BaseDataCallback implements Callback<BaseData> {

        @Override
        public void onResponse(Call<BaseData> call, Response<BaseData> response) {
            // Same guard order as the other callback: response, then body, then the success flag.
            if (response != null && response.body() != null && response.isSuccessful()) {
                BaseData data = response.body();
            }
        }

        @Override
        public void onFailure(Call<BaseData> call, Throwable t) {
        }

    }
}
