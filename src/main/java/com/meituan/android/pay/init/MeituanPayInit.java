/*
 * Runs at SDK start-up to bind the config key "hybrid_sign_pay_config" to the
 * HybridSignPayHornConfig class in HornConfigService, and to register SignPayNeoFragment with the
 * hybrid container under the name "sign_pay".
 */
package com.meituan.android.pay.init;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.neohybrid.container.NeoFragmentRegister;
import com.meituan.android.neohybrid.core.horn.HornConfigService;
import com.meituan.android.pay.fragment.SignPayNeoFragment;
import com.meituan.android.pay.model.bean.HybridSignPayHornConfig;
import com.meituan.android.paycommon.lib.IInitSDK;

public class MeituanPayInit implements IInitSDK {

    @Override
    public final void onInit(@NonNull Context context) {
        HornConfigService.getInstance().registerConfig("hybrid_sign_pay_config", HybridSignPayHornConfig.class);
        NeoFragmentRegister.registerFragment("sign_pay", SignPayNeoFragment.class);
    }
}
