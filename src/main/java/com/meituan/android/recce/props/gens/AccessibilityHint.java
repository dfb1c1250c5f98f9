/*
 * Property handler that reads one value with getString and forwards it with the view to
 * visitAccessibilityHint. Each call to prop() returns a new instance, and the constructor is
 * private.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityHint implements Property {
  private AccessibilityHint() {}

  public static final String NAME = "accessibility-hint";

  public static final String LOWER_CASE_NAME = "accessibilityHint";

  public static final int INDEX_ID = 189;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityHint(view, reader.getString());
  }

  public static Property prop() {
    return new AccessibilityHint();
  }
}
