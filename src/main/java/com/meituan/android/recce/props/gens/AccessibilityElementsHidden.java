/*
 * Property handler that reads one value with the reader's getBool and passes it, together with the
 * view, to the visitor's visitAccessibilityElementsHidden callback. The private constructor leaves
 * prop() as the only way to create one.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityElementsHidden implements Property {
  private AccessibilityElementsHidden() {}

  public static final String NAME = "accessibility-elements-hidden";

  public static final String LOWER_CASE_NAME = "accessibilityElementsHidden";

  public static final int INDEX_ID = 193;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityElementsHidden(view, reader.getBool());
  }

  public static Property prop() {
    return new AccessibilityElementsHidden();
  }
}
