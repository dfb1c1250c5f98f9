/*
 * Lets one stored target serve three callback interfaces. An Rx Action1 call is forwarded to a
 * Kotlin Function1, a send-button type change goes to InputPanelView, and a picked model index
 * goes to a ThinkModelPickerCallback.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import com.meituan.longcat.android.common.view.inputpanel.listener.InputPanelActionListener;
import com.meituan.longcat.android.common.view.inputpanel.subview.QuickOptionBarView;
import com.meituan.longcat.android.common.view.inputpanel.subview.SendMsgImageView;

import kotlin.jvm.functions.Function1;

import rx.functions.Action1;

public final class InputPanelCallbackBridge implements Action1,
  SendMsgImageView.SendBtnTypeChangeListener,
  InputPanelActionListener.ThinkModelPickedCallback {
  /**
   * Each method casts this to a different type. A bridge must only be used through the interface
   * that matches its target, or the call throws ClassCastException.
   */
  public final Object target;

  public InputPanelCallbackBridge(Object target) {
    this.target = target;
  }

  @Override
  public final void call(Object value) {
    ((Function1)this.target).invoke(value);
  }

  @Override
  public final void changed(SendMsgImageView.SendMsgBtnTypeEnum sendMsgBtnTypeEnum) {
    ((InputPanelView)this.target).handleSendButtonTypeChange(sendMsgBtnTypeEnum);
  }

  @Override
  public final void onPicked(int modelIndex) {
    ((QuickOptionBarView.ThinkModelPickerCallback)this.target).onModelSelected(modelIndex);
  }
}
