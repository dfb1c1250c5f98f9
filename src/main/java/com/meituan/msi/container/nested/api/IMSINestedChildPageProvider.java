/*
 * Factory for child pages of one type. create builds a page bound to the parent's invoker and
 * reports load progress through the state callback. preload prepares resources ahead of time and
 * reports through its result callback. update applies new params and a parent invoker to an
 * existing page and returns a boolean.
 */
package com.meituan.msi.container.nested.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.msi.api.IMSIInvoker;
import com.meituan.msi.container.nested.bean.MSINestedChildPageParam;
import com.meituan.msi.container.nested.bean.MSINestedPreloadChildPageParam;

public interface IMSINestedChildPageProvider {

  @NonNull
  IMSINestedChildPage create(@NonNull Context context, @NonNull MSINestedChildPageParam childPageParam, @NonNull IMSIInvoker parentContainer, @NonNull IMSINestedChildPageStateCallback stateCallback);

  void preload(@NonNull Context context, @NonNull MSINestedPreloadChildPageParam childPageParam, IMSINestedPreLoadResultCallback callback);

  boolean update(@NonNull IMSINestedChildPage iChildPage, @NonNull MSINestedChildPageParam childPageParam, @NonNull IMSIInvoker parentContainer);
}
