// Stands in for Recce's generated prop "overflow" (index 36): an enum-valued prop; reads its case number and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public enum Overflow implements Property {
  visible, hidden, scroll;

  public static final int INDEX_ID = 36;
  public static final String NAME = "overflow";
  public static final String LOWER_CASE_NAME = "overflow";

  public static Property prop() {
    return values()[0];
  }

  /** The case of a case number; an unknown number gives the first case. */
  public static Overflow caseName(int value) {
    return value >= 0 && value < values().length ? values()[value] : values()[0];
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitOverflow(view, reader.getInt());
  }
}
