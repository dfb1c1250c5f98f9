/*
 * Property handler that reads one value with getString and forwards it with the view to
 * visitCustomEvent. Each call to prop() returns a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class CustomEvent implements Property {
  private CustomEvent() {}

  public static final String NAME = "custom-event";

  public static final String LOWER_CASE_NAME = "customEvent";

  public static final int INDEX_ID = 166;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitCustomEvent(view, reader.getString());
  }

  public static Property prop() {
    return new CustomEvent();
  }
}
