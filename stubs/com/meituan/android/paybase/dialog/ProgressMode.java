// Stands in for the pay base's progress kinds.
package com.meituan.android.paybase.dialog;

public enum ProgressMode {
    LOAD,
    REQUEST
}
