/*
 * Gives MRN a list holding one new BusReactPackage on each call, which registers the bus bridge
 * module and its view manager.
 */
package com.meituan.android.sakbus.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Package the Bus module
 */
public class BusPackageBuilder implements IMRNPackageBuilder {
  public BusPackageBuilder() {
  }

  @Override
  public final List<ReactPackage> buildReactPackage() {
    List<ReactPackage> packages = new ArrayList<>();
    packages.add(new BusReactPackage());
    return packages;
  }
}
