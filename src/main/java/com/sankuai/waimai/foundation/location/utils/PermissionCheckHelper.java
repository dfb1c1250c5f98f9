/*
 * Defines the three widget states a permission check can report: open, closed or error.
 */
package com.sankuai.waimai.foundation.location.utils;

public class PermissionCheckHelper {
    public enum WidgetStatus {
        OPEN,
        CLOSE,
        ERROR
    }
}
