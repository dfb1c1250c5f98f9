// Stand-in for MRN's per-entry package provider: a service (ServiceLoader, keyed by the bundle entry) that adds React packages to a page.
package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;

import java.util.List;

public interface MRNReactPackageInterface {
    List<ReactPackage> getReactPackage();
}
