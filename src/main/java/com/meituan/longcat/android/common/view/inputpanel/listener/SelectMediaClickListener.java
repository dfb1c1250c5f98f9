/*
 * Receives camera and album taps; the camera tap carries a string.
 */
package com.meituan.longcat.android.common.view.inputpanel.listener;

public interface SelectMediaClickListener {

  void cameraClick(String ypcSceneShowChooseModeButton);

  void albumClick();
}
