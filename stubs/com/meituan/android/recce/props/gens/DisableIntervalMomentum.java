// Stands in for Recce's generated prop "disable-interval-momentum" (index 112): reads its value and hands it to the visitor.
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class DisableIntervalMomentum implements Property {
  public static final int INDEX_ID = 112;
  public static final String NAME = "disable-interval-momentum";
  public static final String LOWER_CASE_NAME = "disableIntervalMomentum";

  private DisableIntervalMomentum() {}

  public static Property prop() {
    return new DisableIntervalMomentum();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    visitor.visitDisableIntervalMomentum(view, reader.getBool());
  }
}
