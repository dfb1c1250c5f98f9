/*
 * Decodes the "track-color-on" property by reading one int from the binary reader and passing it,
 * with the view, to the visitor's visitTrackColorOn callback.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Property;

public class TrackColorOn implements Property {

  public static final int INDEX_ID = 172;

  public static final String NAME = "track-color-on";

  public static final String LOWER_CASE_NAME = "trackColorOn";

  private TrackColorOn() {

  }

  public static Property prop() {
    return new TrackColorOn();
  }

  @Override
  public void accept(View view, BinReader binReader, PropVisitor visitor) {
    // Consumes one plain int from the reader and forwards it unchanged.
    visitor.visitTrackColorOn(view, binReader.getInt());
  }
}
