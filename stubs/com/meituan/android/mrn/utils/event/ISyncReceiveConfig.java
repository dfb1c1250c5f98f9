// Stand-in for MRN's listener option: the events a listener takes on the emitting thread.
package com.meituan.android.mrn.utils.event;

import java.util.Collection;

public interface ISyncReceiveConfig {
    Collection<IEvent> getSyncEvents();
}
