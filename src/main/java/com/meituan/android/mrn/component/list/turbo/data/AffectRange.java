/*
 * Holds the flat start position and row count affected by an insertion.
 */
package com.meituan.android.mrn.component.list.turbo.data;

public final class AffectRange {
    public int start;
    public int count;
}
