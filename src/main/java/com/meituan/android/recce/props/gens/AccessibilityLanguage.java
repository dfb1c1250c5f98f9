/*
 * Property handler that reads one value with the reader's getString and passes it, together with
 * the view, to visitAccessibilityLanguage. Each call to prop() creates a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityLanguage implements Property {
  private AccessibilityLanguage() {}

  public static final String NAME = "accessibility-language";

  public static final String LOWER_CASE_NAME = "accessibilityLanguage";

  public static final int INDEX_ID = 191;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityLanguage(view, reader.getString());
  }

  public static Property prop() {
    return new AccessibilityLanguage();
  }
}
