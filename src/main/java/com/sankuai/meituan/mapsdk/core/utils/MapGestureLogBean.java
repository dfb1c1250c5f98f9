/*
 * Accumulates gesture counters that callers increment directly and renders them as one compact
 * string. Clearing and formatting are linked through isReset: once cleared, further reset calls do
 * nothing until toString has built a string, so counters keep growing across resets until they
 * have been formatted at least once.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.mapcore.utils.Utils;

/**
 * 1、手势打点字段
 */
public class MapGestureLogBean {
    public int prefixCount;
    public int suffixCount;
    public int firstItemCount;
    public int secondItemCount;
    public int thirdItemCount;
    public int fourthItemCount;
    public int fifthItemCount;
    public int trailingCount;
    public int labeledCount;
    public String label;
    public volatile boolean isReset = false;

    public MapGestureLogBean() {
        reset();
    }

    public final void reset() {
        // The field initializer leaves isReset false, so the constructor's call performs the first
        // clearing.
        if (isReset) {
            return;
        }
        isReset = true;
        prefixCount = 0;
        suffixCount = 0;
        firstItemCount = 0;
        secondItemCount = 0;
        thirdItemCount = 0;
        fourthItemCount = 0;
        fifthItemCount = 0;
        trailingCount = 0;
        labeledCount = 0;
        label = null;
    }

    @Nullable
    @Override
    public final String toString() {
        // prefixCount and suffixCount are left out of this sum, so they alone never produce
        // output.
        if (firstItemCount + secondItemCount + thirdItemCount + fourthItemCount + fifthItemCount
                + trailingCount + labeledCount == 0) {
            return null;
        }
        // Any exception while building returns null, as with empty counts, and leaves isReset
        // unchanged.
        try {
            StringBuilder b = new StringBuilder();
            b.append(Utils.getPrefix());
            // Example: labeled 2 with label "x", prefix 1, first 3, suffix 4, trailing 5 and the
            // rest zero gives the prefix followed by {2(x),1[3]4,5}.
            b.append("{");
            if (labeledCount != 0) {
                b.append(labeledCount);
                b.append("(").append(label).append(")");
                b.append(",");
            }
            if (prefixCount != 0) {
                b.append(prefixCount);
                b.append("[");
            }
            if (firstItemCount != 0) {
                b.append(firstItemCount);
                b.append(",");
            }
            if (secondItemCount != 0) {
                b.append(secondItemCount);
                b.append(",");
            }
            if (thirdItemCount != 0) {
                b.append(thirdItemCount);
                b.append(",");
            }
            if (fourthItemCount != 0) {
                b.append(fourthItemCount);
                b.append(",");
            }
            if (fifthItemCount != 0) {
                b.append(fifthItemCount);
                b.append(",");
            }
            if (suffixCount != 0) {
                // The last item's comma is dropped so the bracket closes directly after it.
                if(b.charAt(b.length()-1) == ','){
                    b.deleteCharAt(b.length()-1);
                }
                b.append("]");
                b.append(suffixCount);
                b.append(",");
            }
            if (trailingCount != 0) {
                b.append(trailingCount);
            }

            // Drops the dangling comma left when trailingCount is zero.
            if(b.charAt(b.length()-1) == ','){
                b.deleteCharAt(b.length()-1);
            }

            b.append("}");
            isReset = false;
            return b.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
