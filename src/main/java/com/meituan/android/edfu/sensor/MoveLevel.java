/*
 * Three ordered levels whose ordinals run 0 for LOW, 1 for MIDDLE and 2 for HIGH.
 */
package com.meituan.android.edfu.sensor;

public enum MoveLevel {
    LOW, MIDDLE, HIGH;

}
