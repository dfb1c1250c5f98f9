/*
 * Lists three stages in declared order: before create, before resume, and resumed.
 */
package com.meituan.android.recce.context;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED,
}
