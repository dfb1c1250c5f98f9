/*
 * Runnable that pushes a text value into an MSIBaseInput, flagging keepSameValue on the input
 * before setText and placing the cursor at the end afterwards.
 */
package com.meituan.msi.api.component.input;

import android.text.TextUtils;

public final class TextSetter implements Runnable {
  /** Owner of the Input component */
  public final MSIBaseInput owner;

  public final String text;

  public final int mode;

  public TextSetter(MSIBaseInput input, String text, int mode){
    this.mode = mode;
    this.owner = input;
    this.text = text;
  }

  /**
   * Whatever the mode, the same steps run, and nothing happens when the input already holds equal
   * text, so the cursor is left where it is.
   */
  @Override
  public void run() {
    switch (mode) {
      case 0:
        // TextUtils.equals treats two nulls as equal and a null against a non-null as different.
        if (!TextUtils.equals(owner.getValue(), text)) {
          owner.keepSameValue = true;
          owner.setText(text);
          owner.moveCursorToEnd();
        }
        break;
      default:
        if (!TextUtils.equals(owner.getValue(), text)) {
          owner.keepSameValue = true;
          owner.setText(text);
          owner.moveCursorToEnd();
        }
        break;
    }
  }
}
