// Stands in for Recce's generated prop "align-self" (index 6): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class AlignSelf implements Property {
  public static final int INDEX_ID = 6;
  public static final String NAME = "align-self";
  public static final String LOWER_CASE_NAME = "alignSelf";

  private AlignSelf() {}

  public static Property prop() {
    return new AlignSelf();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitAlignSelf(view, reader.getInt());
  }
}
