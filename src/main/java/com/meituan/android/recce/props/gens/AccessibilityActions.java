/*
 * Property handler that reads one value with the reader's getString and hands it, with the target
 * view, to visitAccessibilityActions on the visitor. Each call to prop() returns a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityActions implements Property {
  private AccessibilityActions() {}

  public static final String NAME = "accessibility-actions";

  public static final String LOWER_CASE_NAME = "accessibilityActions";

  public static final int INDEX_ID = 190;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityActions(view, reader.getString());
  }

  public static Property prop() {
    return new AccessibilityActions();
  }
}
