/*
 * Defers a show or hide animation of the bottom menu of an InputPanelView, passing along the flag
 * given at construction.
 */
package com.meituan.longcat.android.common.view.inputpanel;

public final class BooleanRunnableDispatcher implements Runnable {
  public final int actionId;

  public final boolean flag;

  public final InputPanelView view;

  public BooleanRunnableDispatcher(InputPanelView view, boolean flag, int actionId) {
    this.actionId = actionId;
    this.view = view;
    this.flag = flag;
  }

  @Override
  public final void run() {
    // Only id 0 shows the menu; every other id hides it.
    if (this.actionId != 0) {
      InputPanelView.runHideBottomMenuAnimation(this.view, this.flag);
      return;
    }
    InputPanelView.runShowBottomMenuAnimation(this.view, this.flag);
  }
}
