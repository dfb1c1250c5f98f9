/*
 * A web fragment that ties its page lifecycle to visibility. Hiding it runs the parent's pause and
 * stop, and showing it runs start and resume. While it is hidden, the framework's own lifecycle
 * callbacks skip the parent and only mark the call as made. It also keeps a finish handler and
 * passes it to knbWebCompat both when the handler is set and when the compat object is created, so
 * the order of those two events does not matter.
 */
package com.meituan.android.mrn.knb;

import androidx.fragment.app.FragmentManager;

import com.meituan.android.mrn.component.pageview.FinishHandlerProvider;
import com.sankuai.common.utils.ReflectUtils;
import com.sankuai.meituan.android.knb.KNBWebFragment;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

public class WebContainerFragment extends KNBWebFragment implements
        FinishHandlerProvider {
    public boolean hidden;
    /**
     * The default handler returns false from onFinish. If setOnFinishHandler stores null,
     * onWebCompatCreated installs nothing.
     */
    public OnFinishHandler onFinishHandler = new OnFinishHandler() {
        @Override
        public final boolean onFinish() {
            return false;
        }
    };

    // Lifecycle callbacks skip super while hidden, so flag the fragment's call check as satisfied.
    public final void markLifecycleCalled() {
        FragmentManager fragmentManager = getFragmentManager();
        // Reflection is attempted only while a live FragmentManager exists. Any failure to set the
        // field is swallowed.
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            try {
                // Setting mCalled stops the fragment framework from throwing
                // SuperNotCalledException when an override returns without calling super.
                ReflectUtils.setFieldValue(this, "mCalled", true);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Calling super directly bypasses this class's overrides, so the pause and stop really
            // run even though hidden is about to become true.
            super.onPause();
            super.onStop();
        } else {
            super.onStart();
            super.onResume();
        }
        // The flag is updated last, so the transition above runs under the old state and only
        // later framework callbacks see the new one.
        this.hidden = hidden;
    }

    @Override
    public final void onPause() {
        // The page was already paused and stopped in onHiddenChanged, so forwarding this call
        // would pause it a second time.
        if (this.hidden) {
            markLifecycleCalled();
        } else {
            super.onPause();
        }
    }

    @Override
    public final void onResume() {
        if (this.hidden) {
            markLifecycleCalled();
        } else {
            super.onResume();
        }
    }

    @Override
    public final void onStart() {
        if (this.hidden) {
            markLifecycleCalled();
        } else {
            super.onStart();
        }
    }

    @Override
    public final void onStop() {
        if (this.hidden) {
            markLifecycleCalled();
        } else {
            super.onStop();
        }
    }

    @Override
    public final void onWebCompatCreated() {
        super.onWebCompatCreated();
        if (this.onFinishHandler != null) {
            this.knbWebCompat.setOnFinishHandler(this.onFinishHandler);
        }
    }

    @Override
    public final void setOnFinishHandler(OnFinishHandler onFinishHandler) {
        this.onFinishHandler = onFinishHandler;
        // knbWebCompat is null until onWebCompatCreated runs. In that case the stored field
        // carries the handler until then.
        if (this.knbWebCompat != null) {
            this.knbWebCompat.setOnFinishHandler(onFinishHandler);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
