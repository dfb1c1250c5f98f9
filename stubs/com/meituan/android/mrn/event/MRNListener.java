// Stand-in for MRN's base of container and bundle listeners: each names its event group.
package com.meituan.android.mrn.event;

public abstract class MRNListener {
    public abstract String getEventGroup();
}
