// Stands in for Recce's generated prop "shows-horizontal-scroll-indicator" (index 120): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class ShowsHorizontalScrollIndicator implements Property {
  public static final int INDEX_ID = 120;
  public static final String NAME = "shows-horizontal-scroll-indicator";
  public static final String LOWER_CASE_NAME = "showsHorizontalScrollIndicator";

  private ShowsHorizontalScrollIndicator() {}

  public static Property prop() {
    return new ShowsHorizontalScrollIndicator();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitShowsHorizontalScrollIndicator(view, reader.getBool());
  }
}
