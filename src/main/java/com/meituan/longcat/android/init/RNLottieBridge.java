/*
 * Adds the Lottie React package to MRN under the provider name "global". getReactPackages builds a
 * new mutable list holding one package on every call.
 */
package com.meituan.longcat.android.init;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.config.IMRNConfigProvider;
import com.sankuai.rn.component.lottie.MRNLottieReactPackage;

import java.util.ArrayList;
import java.util.List;

public class RNLottieBridge extends IMRNConfigProvider {
    @Override
    public final List<ReactPackage> getReactPackages() {
        List<ReactPackage> result = new ArrayList<>();
        result.add(new MRNLottieReactPackage());
        return result;
    }

    @Override
    public final String getProviderName() {
        return "global";
    }
}
