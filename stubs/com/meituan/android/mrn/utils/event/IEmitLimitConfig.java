// Stand-in for MRN's event option: whether a listener may receive an event on the emitting thread or later.
package com.meituan.android.mrn.utils.event;

public interface IEmitLimitConfig {
    boolean allowToReceiveSynchronously(String identity, Object listener, Object object);

    boolean allowToReceiveAsynchronously(String identity, Object listener, Object object);
}
