// Stand-in for Mach's bundle state machine: each bundle key's lifecycle state (see _BundleRuntimeState) in memory.
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;

import java.util.concurrent.ConcurrentHashMap;

public class _BundleStateMachine {
    private static final _BundleStateMachine INSTANCE = new _BundleStateMachine();

    private final ConcurrentHashMap<String, _BundleRuntimeState> states = new ConcurrentHashMap<>();

    public static _BundleStateMachine getInstance() {
        return INSTANCE;
    }

    /** The key's state holder; the shared _BundleRuntimeState.INSTANCE while the key is not registered. */
    public final _BundleRuntimeState getState(String bundleKey) {
        _BundleRuntimeState state = bundleKey == null ? null : states.get(bundleKey);
        return state != null ? state : _BundleRuntimeState.INSTANCE;
    }

    public final void registerBundle(String bundleKey, BundleInfo info) {
        states.putIfAbsent(bundleKey, new _BundleRuntimeState());
    }

    public final void setState(String bundleKey, int state) {
        if (bundleKey == null) {
            return;
        }
        _BundleRuntimeState holder = states.get(bundleKey);
        if (holder == null) {
            holder = new _BundleRuntimeState();
            _BundleRuntimeState prev = states.putIfAbsent(bundleKey, holder);
            if (prev != null) {
                holder = prev;
            }
        }
        holder.setState(state);
    }

    /** Sets the state of a bundle already known here; unknown keys are left alone. */
    public final void updateBundleState(String bundleKey, int state) {
        _BundleRuntimeState holder = bundleKey == null ? null : states.get(bundleKey);
        if (holder != null) {
            holder.setState(state);
        }
    }

    /** Available while its files are on disk, unless its state is deleted (-1). */
    public final boolean isBundleAvailable(BundleInfo info) {
        if (info == null) {
            return false;
        }
        return getState(_BundleUtil.getBundleKey(info)).getState() != -1 && _BundleUtil.isBundleAvailable(info);
    }
}
