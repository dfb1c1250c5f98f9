/*
 * Property handler that reads one value with getFloat and forwards it with the view to
 * visitBorderTopWidth. Each call to prop() returns a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderTopWidth implements Property {
  private BorderTopWidth() {}

  public static final String NAME = "border-top-width";

  public static final String LOWER_CASE_NAME = "borderTopWidth";

  public static final int INDEX_ID = 181;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderTopWidth(view, reader.getFloat());
  }

  public static Property prop() {
    return new BorderTopWidth();
  }
}
