// Stand-in for MRN's package-builder service interface: a business contributes its React packages to MRN pages (found through the service loader).
package com.meituan.android.mrn;

import com.facebook.react.ReactPackage;

import java.util.List;

public interface IMRNPackageBuilder {
    List<ReactPackage> buildReactPackage();
}
