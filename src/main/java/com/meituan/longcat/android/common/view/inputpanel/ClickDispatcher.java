package com.meituan.longcat.android.common.view.inputpanel;

import android.view.View;

/**
 * Routes clicks by actionId: 0 chat box expand, 1 menu toggle, 2 quick camera, 3 album, 4 menu
 * camera, 5 text mode. Any other id, including negative ones, selects voice mode.
 */
public final class ClickDispatcher implements View.OnClickListener {
  public final int actionId;

  public final InputPanelView view;

  public ClickDispatcher(InputPanelView view, int actionId) {
    this.actionId = actionId;
    this.view = view;
  }

  @Override
  public final void onClick(View view) {
    switch (this.actionId) {
      default:
        InputPanelView.onVoiceModeClicked(this.view, view);
        return;
      case 5:
        InputPanelView.onTextModeClicked(this.view, view);
        return;
      case 4:
        InputPanelView.onMenuCameraClicked(this.view, view);
        return;
      case 3:
        InputPanelView.onAlbumMenuClicked(this.view, view);
        return;
      case 2:
        InputPanelView.onQuickCameraClicked(this.view, view);
        return;
      case 1:
        InputPanelView.onBottomMenuToggleClicked(this.view, view);
        return;
      case 0:
        break;
    }
    InputPanelView.onChatBoxExpandClicked(this.view, view);
  }
}
