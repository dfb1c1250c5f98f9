// Stands in for Recce's generated prop "overflow" (index 36): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Overflow implements Property {
  public static final int INDEX_ID = 36;
  public static final String NAME = "overflow";
  public static final String LOWER_CASE_NAME = "overflow";

  private Overflow() {}

  public static Property prop() {
    return new Overflow();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitOverflow(view, reader.getInt());
  }
}
