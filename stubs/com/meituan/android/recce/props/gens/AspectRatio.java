// Stands in for Recce's generated prop "aspect-ratio" (index 7): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AspectRatio implements Property {
  public static final int INDEX_ID = 7;
  public static final String NAME = "aspect-ratio";
  public static final String LOWER_CASE_NAME = "aspectRatio";

  private AspectRatio() {}

  public static Property prop() {
    return new AspectRatio();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAspectRatio(view, reader.getFloat());
  }
}
