/*
 * Contract for a child page inside a nested container. It exposes its root view, wrapped in
 * ViewFragment, and its own MSI invoker. It accepts async and sync MSI calls routed to it,
 * supplies extra params for events and receives parent appear, disappear and destroy notices.
 * NestedChildPageHelper gives default implementations of the invoke methods, built on
 * getChildMSIInvoker and getEventExtraParams.
 */
package com.meituan.msi.container.nested.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMSIInvoker;

import java.util.Map;

/**
 * 子页面的view
 */
public interface IMSINestedChildPage {

  class ViewFragment {
    @NonNull
    public final View fragment;
    public ViewFragment(@NonNull View fragment) {
      this.fragment = fragment;
    }
  }

  @NonNull
  ViewFragment getContainerView();

  /**
   * 子容器的MSIInvoker
   */
  IMSIInvoker getChildMSIInvoker();

  /**
   * 子容器调用MSI事件时，会回调此方法
   *
   * @param event    event名
   * @param params   参数
   * @param callback 如果为null，说明无需回调
   */
  void invokeChild(@NonNull String event, @NonNull JsonObject params, ApiCallback<String> callback);

  /**
   * 面向子容器的的同步调用
   *
   * @param event  event名
   * @param params 参数
   * @return 结果
   */
  String invokeChildSync(@NonNull String event, @NonNull JsonObject params);

  Map<String, String> getEventExtraParams();

  void onParentPageDestroy();

  void onParentPageAppear();

  void onParentPageDisappear();

  String replaceEventName(@NonNull String event);
}
