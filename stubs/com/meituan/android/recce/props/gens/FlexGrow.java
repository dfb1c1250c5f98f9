// Stands in for Recce's generated prop "flex-grow" (index 17): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class FlexGrow implements Property {
  public static final int INDEX_ID = 17;
  public static final String NAME = "flex-grow";
  public static final String LOWER_CASE_NAME = "flexGrow";

  private FlexGrow() {}

  public static Property prop() {
    return new FlexGrow();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitFlexGrow(view, reader.getFloat());
  }
}
