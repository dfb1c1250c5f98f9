// Stands in for Recce's generated prop "item-background-color" (index 89): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class ItemBackgroundColor implements Property {
  public static final int INDEX_ID = 89;
  public static final String NAME = "item-background-color";
  public static final String LOWER_CASE_NAME = "itemBackgroundColor";

  private ItemBackgroundColor() {}

  public static Property prop() {
    return new ItemBackgroundColor();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitItemBackgroundColor(view, reader.getInt());
  }
}
