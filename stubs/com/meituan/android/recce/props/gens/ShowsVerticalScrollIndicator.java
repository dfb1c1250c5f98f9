// Stands in for Recce's generated prop "shows-vertical-scroll-indicator" (index 121): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class ShowsVerticalScrollIndicator implements Property {
  public static final int INDEX_ID = 121;
  public static final String NAME = "shows-vertical-scroll-indicator";
  public static final String LOWER_CASE_NAME = "showsVerticalScrollIndicator";

  private ShowsVerticalScrollIndicator() {}

  public static Property prop() {
    return new ShowsVerticalScrollIndicator();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitShowsVerticalScrollIndicator(view, reader.getBool());
  }
}
