/*
 * Forwards a click to one of seven InputPanelView handlers chosen by actionId, passing the clicked
 * view through.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
  public final int actionId;

  public final InputPanelView view;

  public ClickDispatcher(InputPanelView view, int actionId) {
    this.actionId = actionId;
    this.view = view;
  }

  @Override
  public final void onClick(View view) {
    // Id 0 breaks out of the switch to expand the chat box. Ids 1 to 5 have their own handlers,
    // and any other id, such as 6, falls to the voice mode handler.
    switch (this.actionId) {
      default:
        this.view.handleVoiceModeClick(view);
        return;
      case 5:
        this.view.handleTextModeClick(view);
        return;
      case 4:
        this.view.handleMenuCameraClick(view);
        return;
      case 3:
        this.view.handleAlbumMenuClick(view);
        return;
      case 2:
        this.view.handleQuickCameraClick(view);
        return;
      case 1:
        this.view.handleBottomMenuToggle(view);
        return;
      case 0:
        break;
    }
    this.view.handleChatBoxExpand(view);
  }
}
