/*
 * Pairs a view tag with a position index, equal only when both match.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import java.util.Comparator;

public class ViewAtIndex {

  /**
   * Orders entries by ascending index; for example index 2 sorts before index 5 because 2 - 5 is
   * negative. Tags play no part.
   */
  public static Comparator<ViewAtIndex> COMPARATOR =
      new Comparator<ViewAtIndex>() {
        @Override
        public int compare(ViewAtIndex lhs, ViewAtIndex rhs) {
          return lhs.mIndex - rhs.mIndex;
        }
      };

  public final int mTag;
  public final int mIndex;

  public ViewAtIndex(int tag, int index) {
    mTag = tag;
    mIndex = index;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || obj.getClass() != this.getClass()) {
      return false;
    }
    ViewAtIndex other = (ViewAtIndex) obj;
    return this.mIndex == other.mIndex && this.mTag == other.mTag;
  }

  @Override
  public String toString() {
    // Prints as "[tag, index]", for example [7, 3].
    return new StringBuilder().append("[").append(mTag).append(", ").append(mIndex).append("]").toString();
  }
}
