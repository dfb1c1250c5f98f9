/*
 * Property handler that reads one value with getString and forwards it with the view to
 * visitAccessibilityValue. Each call to prop() returns a new instance, and the constructor is
 * private.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityValue implements Property {
  private AccessibilityValue() {}

  public static final String NAME = "accessibility-value";

  public static final String LOWER_CASE_NAME = "accessibilityValue";

  public static final int INDEX_ID = 185;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityValue(view, reader.getString());
  }

  public static Property prop() {
    return new AccessibilityValue();
  }
}
