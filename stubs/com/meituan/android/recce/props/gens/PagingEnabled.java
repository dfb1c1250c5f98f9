// Stands in for Recce's generated prop "paging-enabled" (index 116): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class PagingEnabled implements Property {
  public static final int INDEX_ID = 116;
  public static final String NAME = "paging-enabled";
  public static final String LOWER_CASE_NAME = "pagingEnabled";

  private PagingEnabled() {}

  public static Property prop() {
    return new PagingEnabled();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitPagingEnabled(view, reader.getBool());
  }
}
