package com.meituan.android.common.ui.actionbar;

import android.view.ViewTreeObserver;

class ActionBarHolderImpl$1 implements ViewTreeObserver.OnPreDrawListener {
  @Override
  public final boolean onPreDraw() {
    throw null;
  }
}
