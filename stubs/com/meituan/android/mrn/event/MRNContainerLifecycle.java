// Stand-in for MRN's container lifecycle events, as the container tells its observers.
package com.meituan.android.mrn.event;

public enum MRNContainerLifecycle {
    ON_CONTAINER_START, ON_CONTAINER_RESUME, ON_CONTAINER_PAUSE, ON_CONTAINER_KEY_DOWN, ON_CONTAINER_KEY_UP,
    ON_CONTAINER_SAVE_INSTANCE_STATE, ON_CONTAINER_RESTORE_INSTANCE_STATE, ON_PAGE_LOAD_SUCCESS, ON_PAGE_LOAD_FAILED
}
