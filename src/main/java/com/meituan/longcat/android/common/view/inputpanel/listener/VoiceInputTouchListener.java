/*
 * Touch hook for voice input with the View.OnTouchListener.onTouch signature.
 */
package com.meituan.longcat.android.common.view.inputpanel.listener;

import android.view.MotionEvent;
import android.view.View;

public interface VoiceInputTouchListener {

  boolean onTouch(View v, MotionEvent event);

}
