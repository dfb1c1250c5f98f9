/*
 * Property with INDEX_ID 161 holding a boolean: accept reads one bool from the reader and passes
 * it with the view to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class HardwareAccelerated implements Property {

  /**
   * NAME uses hyphens; LOWER_CASE_NAME is its camel-case spelling.
   */
  public static final String NAME = "hardware-accelerated";
  public static final String LOWER_CASE_NAME = "hardwareAccelerated";

  public static final int INDEX_ID = 161;

  private HardwareAccelerated() {
  }

  public static Property prop() {
    return new HardwareAccelerated();
  }

  @Override
  public void accept(View view, BinReader reader, PropVisitor visitor) {
    boolean hardwareAccelerated = reader.getBool();
    visitor.visitHardwareAccelerated(view, hardwareAccelerated);
  }

}
