// Stand-in for MRN's container scene: what a page container (activity, fragment, nested view) tells the delegate.
package com.meituan.android.mrn.container;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.List;

public interface IMRNScene {
    String getJSBundleName();

    String getMainComponentName();

    View getProgressView();

    View getErrorView();

    ViewGroup getRootView();

    Bundle getLaunchOptions();

    List<ReactPackage> getRegistPackages();

    DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler();

    ReactRootView getReactRootView();

    boolean unmountReactApplicationWhenHidden();

    long unmountReactApplicationDelayMillisWhenHidden();

    void refreshRootView();

    boolean renderApplicationImmediately();

    void showLoadingView();

    void showErrorView();

    void showRootView();
}
