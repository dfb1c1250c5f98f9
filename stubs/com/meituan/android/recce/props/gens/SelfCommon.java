// Stands in for Recce's generated prop "self-common" (index 123): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfCommon implements Property {
  public static final int INDEX_ID = 123;
  public static final String NAME = "self-common";
  public static final String LOWER_CASE_NAME = "selfCommon";

  private SelfCommon() {}

  public static Property prop() {
    return new SelfCommon();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitSelfCommon(view, reader.getString());
  }
}
