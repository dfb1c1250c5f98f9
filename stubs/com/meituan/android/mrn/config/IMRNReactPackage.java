// Stand-in for MRN's named React package: MRNConfigManager matches a provider's tags against getName.
package com.meituan.android.mrn.config;

import com.facebook.react.ReactPackage;

public interface IMRNReactPackage extends ReactPackage {
    String getName();
}
