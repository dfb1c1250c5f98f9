/*
 * Sends a touch to one of two InputPanelView handlers chosen by actionId, returning that handler's
 * result as whether the event was consumed.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDispatcher implements View.OnTouchListener {
  public final int actionId;

  public final InputPanelView view;

  public TouchDispatcher(InputPanelView view, int actionId) {
    this.actionId = actionId;
    this.view = view;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Only id 0 goes to voice input; any other id goes to the input touch handler.
    switch (this.actionId) {
      default:
        return this.view.handleInputTouch(view, event);
      case 0:
        break;
    }
    return this.view.touchVoiceInput(view, event);
  }
}
