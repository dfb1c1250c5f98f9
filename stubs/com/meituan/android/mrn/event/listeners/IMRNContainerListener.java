// Stand-in for MRN's listener of a container's life (create, appear, disappear, release).
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.MRNEventObject;

public interface IMRNContainerListener {
    void onContainerWillCreate(WillCreateEventObject object);

    void onContainerWillRelease(WillReleaseEventObject object);

    void onContainerDidAppear(DidAppearEventObject object);

    void onContainerWillDisappear(WillDisappearEventObject object);

    class EventObject extends MRNEventObject {
    }

    class WillCreateEventObject extends EventObject {
    }

    class WillReleaseEventObject extends EventObject {
    }

    class DidAppearEventObject extends EventObject {
    }

    class WillDisappearEventObject extends EventObject {
    }
}
