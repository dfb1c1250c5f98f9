/*
 * Property handler that reads one value with getString and forwards it with the view to
 * visitAccessibilityLabel. Each call to prop() returns a new instance, and the constructor is
 * private.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityLabel implements Property {
  private AccessibilityLabel() {}

  public static final String NAME = "accessibility-label";

  public static final String LOWER_CASE_NAME = "accessibilityLabel";

  public static final int INDEX_ID = 188;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityLabel(view, reader.getString());
  }

  public static Property prop() {
    return new AccessibilityLabel();
  }
}
