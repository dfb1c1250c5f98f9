/*
 * Routes each frame of a ValueAnimator to one of five InputPanelView methods, picked by the
 * actionId fixed at construction.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import android.animation.ValueAnimator;

public final class AnimationUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
  public final int actionId;

  public final InputPanelView view;

  public AnimationUpdateDispatcher(InputPanelView view, int actionId) {
    this.actionId = actionId;
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator anim) {
    // Ids 0 to 3 each pick their own method; any other id, such as 4 or -1, takes the default and
    // applies the bottom menu hide height.
    switch (this.actionId) {
      default:
        this.view.applyBottomMenuHideHeight(anim);
        return;
      case 3:
        this.view.applySubPanelHideHeight(anim);
        return;
      case 2:
        this.view.applyBottomMenuRotation(anim);
        return;
      case 1:
        this.view.applyBottomMenuHeight(anim);
        return;
      case 0:
        break;
    }
    this.view.applySubPanelHeight(anim);
  }
}
