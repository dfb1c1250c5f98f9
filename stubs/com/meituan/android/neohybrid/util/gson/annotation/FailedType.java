// Stands in for NeoHybrid's JSON check outcome: what a bean becomes when its checked fields are missing.
package com.meituan.android.neohybrid.util.gson.annotation;

public enum FailedType {
    NULL, DEFAULT
}
