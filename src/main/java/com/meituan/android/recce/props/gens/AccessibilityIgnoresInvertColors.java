/*
 * Property handler that reads one value with the reader's getBool and forwards it, together with
 * the view, to visitAccessibilityIgnoresInvertColors on the visitor. Instances are created only
 * through prop(), one for each call.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityIgnoresInvertColors implements Property {
  private AccessibilityIgnoresInvertColors() {}

  public static final String NAME = "accessibility-ignores-invert-colors";

  public static final String LOWER_CASE_NAME = "accessibilityIgnoresInvertColors";

  public static final int INDEX_ID = 192;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityIgnoresInvertColors(view, reader.getBool());
  }

  public static Property prop() {
    return new AccessibilityIgnoresInvertColors();
  }
}
