// Stand-in for MRN's event kind: names its listener group and hands an event object to one listener.
package com.meituan.android.mrn.utils.event;

public interface IEvent<L, O> {
    String getEventGroup();

    void handleEvent(String identity, L listener, O object);
}
