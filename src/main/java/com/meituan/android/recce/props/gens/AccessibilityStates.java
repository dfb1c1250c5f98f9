/*
 * Property handler that reads one value with the reader's getString and forwards it, together with
 * the view, to visitAccessibilityStates. Each call to prop() returns a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityStates implements Property {
  private AccessibilityStates() {}

  public static final String NAME = "accessibility-states";

  public static final String LOWER_CASE_NAME = "accessibilityStates";

  public static final int INDEX_ID = 186;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityStates(view, reader.getString());
  }

  public static Property prop() {
    return new AccessibilityStates();
  }
}
