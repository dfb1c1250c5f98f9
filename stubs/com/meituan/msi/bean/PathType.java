// Stand-in for MSI's file path kinds.
package com.meituan.msi.bean;

public enum PathType {
    UNKNOWN,
    NETWORK,
    DIO,
    LOCAL
}
