/*
 * Property handler that reads one value with getString and forwards it with the view to
 * visitAnimData. Each call to prop() returns a new instance.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AnimData implements Property {
  private AnimData() {}

  public static final String NAME = "anim-data";

  public static final String LOWER_CASE_NAME = "animData";

  public static final int INDEX_ID = 168;

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAnimData(view, reader.getString());
  }

  public static Property prop() {
    return new AnimData();
  }
}
