/*
 * Provides a loading view inflated from one layout resource, passed in at construction. Both
 * createLoadingView overloads return the same inflated view. The other methods fall back to the
 * interface defaults, and destroy does nothing.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.android.mrn.container.MRNContainerType;

import org.jetbrains.annotations.NotNull;

public final class MRNLoadingViewProviderImp implements IMRNLoadingViewProvider {

  public final int layoutId;

  public MRNLoadingViewProviderImp(int layoutId) {
    this.layoutId = layoutId;
  }

  @Override
  public boolean blockLoadingWhenDebug() {
    return IMRNLoadingViewProvider.super.blockLoadingWhenDebug();
  }

  @Override
  public String getLoadingType() {
    return IMRNLoadingViewProvider.super.getLoadingType();
  }

  @Override
  public int isMRNBoxSuccess() {
    return IMRNLoadingViewProvider.super.isMRNBoxSuccess();
  }

  @NotNull
  @Override
  public View createLoadingView(Context context, Uri uri, Activity activity) {
    return createLoadingView(context, uri, activity, null);
  }

  @NotNull
  @Override
  public View createLoadingView(Context context, Uri uri, Activity activity, MRNContainerType containerType) {
    // Inflating with a null root returns an unattached view, and its root layout_ attributes are
    // not applied.
    return LayoutInflater.from(context).inflate(layoutId, null);
  }

  @Override
  public void destroy() {

  }
}
