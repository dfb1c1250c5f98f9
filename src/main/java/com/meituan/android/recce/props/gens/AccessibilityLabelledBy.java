/*
 * Property handler that reads one value with the reader's getString and passes it, together with
 * the view, to visitAccessibilityLabelledBy on the visitor. Each call to prop() creates a new
 * instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityLabelledBy implements Property {
  private AccessibilityLabelledBy() {}

  public static final String NAME = "accessibility-labelled-by";

  public static final String LOWER_CASE_NAME = "accessibilityLabelledBy";

  public static final int INDEX_ID = 195;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityLabelledBy(view, reader.getString());
  }

  public static Property prop() {
    return new AccessibilityLabelledBy();
  }
}
