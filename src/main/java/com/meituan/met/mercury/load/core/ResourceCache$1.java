/*
 * Sorts DDResource records by last-use time, most recently used first when descending is true;
 * null records and equal times compare as 0.
 */
package com.meituan.met.mercury.load.core;

import java.util.Comparator;

class ResourceCache$1 implements Comparator<DDResource> {
      public final boolean descending;

      public ResourceCache$1(boolean descending) {
          this.descending = descending;
      }

      @Override
      public final int compare(DDResource r1, DDResource r2) {
          int result = 0;
          if (r1 != null && r2 != null) {
              long useTimeSub = r1.getLastUseMillis() - r2.getLastUseMillis();
              if (useTimeSub != 0) {
                  // Example with descending true: times 100 and 200 give -100, so the result is 1
                  // and r1 sorts after r2.
                  result = (this.descending ? useTimeSub < 0 : useTimeSub > 0) ? 1 : -1;
              }
          }
          return result;
      }
}
