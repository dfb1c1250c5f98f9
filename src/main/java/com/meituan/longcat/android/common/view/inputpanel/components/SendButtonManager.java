/*
 * Switches a single send button between a send look and a stop look, and shows or hides it. Each
 * change is posted to the button's message queue, so it runs later on the UI thread in posting
 * order. The stop flag read by isSendMode and isStopMode only changes when that posted work runs.
 */
package com.meituan.longcat.android.common.view.inputpanel.components;

import android.view.View;

import com.meituan.longcat.android.common.view.inputpanel.subview.SendMsgImageView;
import com.meituan.longcat.android.utils.LogUtil;

public class SendButtonManager {

  private static final String TAG = "SendButtonManager";
  private final SendMsgImageView imgSend;
  /**
   * Starts false, so isSendMode reports true until a posted switchToStop runnable has actually
   * run.
   */
  private boolean isStopMode = false; // 当前是否为停止模式

  public SendButtonManager(SendMsgImageView imgSend) {
    this.imgSend = imgSend;
  }

  public void hide() {
    View target = imgSend;
    // A null button is ignored without error, here and in every method that touches it.
    if (target != null) target.post(() -> target.setVisibility(View.GONE));
  }

  public void setOnClickListener(View.OnClickListener listener) {
    if (imgSend != null) {
      imgSend.setOnClickListener(listener);
    }
  }

  public void show() {
    View target = imgSend;
    if (target != null) target.post(() -> target.setVisibility(View.VISIBLE));
  }

  public void switchButton(boolean showStop, String from) {
    LogUtil.logWithTag(TAG, "switchButton | showStop = " + showStop + " | from = " + from);

    if (showStop) {
      switchToStop();
    } else {
      switchToSend();
    }
  }

  public void switchToSend() {
    View target = imgSend;
    if (target != null) {
      target.post(() -> {
        isStopMode = false;
        imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.SEND_AVAILABLE);
        imgSend.setVisibility(View.VISIBLE);
      });
    }
  }

  public void switchToStop() {
    View target = imgSend;
    if (target != null) {
      target.post(() -> {
        isStopMode = true;
        imgSend.updateType(SendMsgImageView.SendMsgBtnTypeEnum.STOP);
        imgSend.setVisibility(View.VISIBLE);
      });
    }
  }

  public boolean isSendMode() {
    return !isStopMode;
  }

  public boolean isStopMode() {
    return isStopMode;
  }

}
