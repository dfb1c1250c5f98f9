// Stands in for Recce's generated prop "animation-type" (index 158): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AnimationType implements Property {
  public static final int INDEX_ID = 158;
  public static final String NAME = "animation-type";
  public static final String LOWER_CASE_NAME = "animationType";

  private AnimationType() {}

  public static Property prop() {
    return new AnimationType();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAnimationType(view, reader.getInt());
  }
}
