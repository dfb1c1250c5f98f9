/*
 * Property handler that reads one value with the reader's getInt and forwards it, together with
 * the view, to visitColor. Each call to prop() returns a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class Color implements Property {
  private Color() {}

  public static final String NAME = "color";

  public static final String LOWER_CASE_NAME = "color";

  public static final int INDEX_ID = 54;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitColor(view, reader.getInt());
  }

  public static Property prop() {
    return new Color();
  }
}
