/*
 * Defers one of three InputPanelView focus or collapse actions, chosen by actionId.
 */
package com.meituan.longcat.android.common.view.inputpanel;

public final class RunnableDispatcher implements Runnable {
  public final int actionId;

  public final InputPanelView view;

  public RunnableDispatcher(InputPanelView view, int actionId) {
    this.actionId = actionId;
    this.view = view;
  }

  @Override
  public final void run() {
    // Id 0 focuses the input at its end, id 1 prepares input focus, and any other id collapses the
    // sub panel container.
    switch (this.actionId) {
      default:
        InputPanelView.collapseSubPanelContainer(this.view);
        return;
      case 1:
        this.view.prepareInputFocus();
        return;
      case 0:
        break;
    }
    InputPanelView.focusInputAtEnd(this.view);
  }
}
