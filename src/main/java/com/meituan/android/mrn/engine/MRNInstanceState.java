/*
 * Six constants with no fields or methods; their declaration order sets each ordinal.
 */
package com.meituan.android.mrn.engine;

public enum MRNInstanceState {
    UNKNOWN,
    PENDING,
    READY,
    ERROR,
    USED,
    DIRTY;
}
