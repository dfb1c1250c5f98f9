/*
 * Property handler that reads one value with the reader's getBool and passes it, together with the
 * view, to visitAccessibilityViewIsModal. Each call to prop() creates a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AccessibilityViewIsModal implements Property {
  private AccessibilityViewIsModal() {}

  public static final String NAME = "accessibility-view-is-modal";

  public static final String LOWER_CASE_NAME = "accessibilityViewIsModal";

  public static final int INDEX_ID = 194;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAccessibilityViewIsModal(view, reader.getBool());
  }

  public static Property prop() {
    return new AccessibilityViewIsModal();
  }
}
