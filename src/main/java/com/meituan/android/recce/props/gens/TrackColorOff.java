/*
 * Decodes the "track-color-off" property by reading one int from the binary reader and passing it,
 * with the view, to the visitor's visitTrackColorOff callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class TrackColorOff implements Property {

  public static final int INDEX_ID = 173;

  public static final String NAME = "track-color-off";

  public static final String LOWER_CASE_NAME = "trackColorOff";

  private TrackColorOff() {

  }

  /**
   * Each call returns a new instance; the private constructor allows no other way.
   */
  public static Property prop() {
    return new TrackColorOff();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    visitor.visitTrackColorOff(view, binReader.getInt());
  }
}
