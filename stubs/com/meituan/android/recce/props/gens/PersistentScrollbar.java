// Stands in for Recce's generated prop "persistent-scrollbar" (index 118): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class PersistentScrollbar implements Property {
  public static final int INDEX_ID = 118;
  public static final String NAME = "persistent-scrollbar";
  public static final String LOWER_CASE_NAME = "persistentScrollbar";

  private PersistentScrollbar() {}

  public static Property prop() {
    return new PersistentScrollbar();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitPersistentScrollbar(view, reader.getBool());
  }
}
