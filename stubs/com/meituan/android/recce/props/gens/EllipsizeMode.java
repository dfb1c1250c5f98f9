// Stands in for Recce's generated prop "ellipsize-mode" (index 53): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class EllipsizeMode implements Property {
  public static final int INDEX_ID = 53;
  public static final String NAME = "ellipsize-mode";
  public static final String LOWER_CASE_NAME = "ellipsizeMode";

  private EllipsizeMode() {}

  public static Property prop() {
    return new EllipsizeMode();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitEllipsizeMode(view, reader.getInt());
  }
}
