/*
 * Each provider must name itself; getReactPackages returns null unless a subclass overrides it.
 */
package com.meituan.android.mrn.config;

import com.facebook.react.ReactPackage;

import java.util.List;

public abstract class IMRNConfigProvider {

    public List<ReactPackage> getReactPackages() { return null; }

    public abstract String getProviderName();

}
