/*
 * Property handler that reads one value with the reader's getFloat and passes it, together with
 * the view, to visitBorderBottomStartRadius. Each call to prop() creates a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class BorderBottomStartRadius implements Property {
  private BorderBottomStartRadius() {}

  public static final String NAME = "border-bottom-start-radius";

  public static final String LOWER_CASE_NAME = "borderBottomStartRadius";

  public static final int INDEX_ID = 70;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitBorderBottomStartRadius(view, reader.getFloat());
  }

  public static Property prop() {
    return new BorderBottomStartRadius();
  }
}
