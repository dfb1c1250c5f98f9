// Stand-in for MSI's component kinds.
package com.meituan.msi.bean;

public enum ComponentType {
    NATIVE, WEB_VIEW
}
