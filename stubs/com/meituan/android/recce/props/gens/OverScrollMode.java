// Stands in for Recce's generated prop "over-scroll-mode" (index 117): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class OverScrollMode implements Property {
  public static final int INDEX_ID = 117;
  public static final String NAME = "over-scroll-mode";
  public static final String LOWER_CASE_NAME = "overScrollMode";

  private OverScrollMode() {}

  /** The mode's name for a case number: 0 auto, 1 always, 2 never. */
  public static String caseName(int value) {
    switch (value) {
      case 1:
        return "always";
      case 2:
        return "never";
      default:
        return "auto";
    }
  }

  public static Property prop() {
    return new OverScrollMode();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitOverScrollMode(view, reader.getInt());
  }
}
