// Stands in for Recce's generated prop "self-data" (index 127): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class SelfData implements Property {
  public static final int INDEX_ID = 127;
  public static final String NAME = "self-data";
  public static final String LOWER_CASE_NAME = "selfData";

  private SelfData() {}

  public static Property prop() {
    return new SelfData();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitSelfData(view, reader.getString());
  }
}
