// Stands in for Recce's generated prop "self-custom" (index 124): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfCustom implements Property {
  public static final int INDEX_ID = 124;
  public static final String NAME = "self-custom";
  public static final String LOWER_CASE_NAME = "selfCustom";

  private SelfCustom() {}

  public static Property prop() {
    return new SelfCustom();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitSelfCustom(view, reader.getString());
  }
}
