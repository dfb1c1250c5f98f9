// Stands in for Recce's generated prop "fading-edge-length" (index 119): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class FadingEdgeLength implements Property {
  public static final int INDEX_ID = 119;
  public static final String NAME = "fading-edge-length";
  public static final String LOWER_CASE_NAME = "fadingEdgeLength";

  private FadingEdgeLength() {}

  public static Property prop() {
    return new FadingEdgeLength();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitFadingEdgeLength(view, reader.getFloat());
  }
}
