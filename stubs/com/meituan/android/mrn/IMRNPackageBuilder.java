// Stands in for the MRN container's package provider (mrn.IMRNPackageBuilder), found through ServiceLoader.
package com.meituan.android.mrn;

import com.facebook.react.ReactPackage;

import java.util.List;

public interface IMRNPackageBuilder {
    List<ReactPackage> buildReactPackage();
}
