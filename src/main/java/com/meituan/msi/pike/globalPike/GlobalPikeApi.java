/*
 * Lets a container watch whether the Pike tunnel for a bizId is ready. addTunnelStateListener
 * records the caller's dispatcher and adds this instance's messageReceiver to the shared
 * GlobalPikeManager receiver set for the bizId. It also installs at most one TunnelStateListener
 * per bizId through PikeGlobal.a. That listener hands each ready or closed event to
 * GlobalPikeManager.notifyTunnelState, and messageReceiver forwards any tag and data it receives
 * as a dispatcher event. releaseTunnelStateListener undoes the per-bizId state, getTunnelState
 * polls the state directly, and onDestroy withdraws this instance's receiver.
 */
package com.meituan.msi.pike.globalPike;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.PikeGlobal;
import com.dianping.sdk.pike.TunnelStateListener;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeCallback;
import com.meituan.msi.pike.PikeTunnelResponse;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.util.MSIExecutors;

import java.util.HashSet;
import java.util.Set;

public class GlobalPikeApi implements IMsiApi, IContainerLifeCycle {

    /**
     * Set only by the first addTunnelStateListener call whose context supplies one, and never
     * replaced after that; volatile because messageReceiver may read it outside the call that
     * wrote it.
     */
    public volatile IMsiDispatcher dispatcher = null;

    @MsiApiMethod(onSerializedThread = true, name = "GlobalPike.addTunnelStateListener", request = PikeBaseParams.class)
    public void addTunnelStateListener(final PikeBaseParams params, final MsiContext context) {
        if (dispatcher == null) {
            dispatcher = context.getDispatcher();
        }
        final GlobalPikeManager manager = GlobalPikeManager.getInstance();
        PikeCallback callback = new PikeCallback() {
            @Override
            public void onSuccess(Object data) {
                context.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, MSIError error) {
                context.onError(code, msg, error);
            }
        };

        // Receivers are grouped by bizId in the shared manager and the set is created on first
        // use; being a HashSet, repeated calls from one GlobalPikeApi keep a single entry, while
        // other instances add their own receivers to the same set.
        Set<PikeUtils.OnPikeMessageReceive> receivers = manager.receivers.get(params.bizId);
        if (receivers == null) {
            receivers = new HashSet<>();
            manager.receivers.put(params.bizId, receivers);
        }
        receivers.add(messageReceiver);

        //全局唯一TunnelStateListener
        if (manager.tunnelListeners.get(params.bizId) == null) {
            // Only the first call for a bizId gets here; later calls find the map entry and skip
            // PikeGlobal.a, so each tunnel event for that bizId is reported once however many
            // callers subscribed.
            TunnelStateListener tunnelStateListener = new TunnelStateListener() {
                @Override
                public void onTunnelReady() {
                    GlobalPikeManager.notifyTunnelState(manager, params.bizId, true);
                }

                @Override
                public void onTunnelClosed() {
                    GlobalPikeManager.notifyTunnelState(manager, params.bizId, false);
                }
            };
            manager.tunnelListeners.put(params.bizId, tunnelStateListener);
            PikeGlobal.a(params.bizId, tunnelStateListener);
        }

        // Answers at once with an empty string; tunnel states arrive later as dispatcher events,
        // not through this callback.
        callback.onSuccess("");
    }

    @MsiApiMethod(onSerializedThread = true, name = "GlobalPike.removeTunnelStateListener", request = PikeBaseParams.class)
    public void removeTunnelStateListener(PikeBaseParams params, final MsiContext context) {
        // Changes neither manager map; per-bizId cleanup is done by releaseTunnelStateListener.
        context.onSuccess("");
    }


    @MsiApiMethod(name = "GlobalPike.getTunnelState", request = PikeBaseParams.class, response = PikeTunnelResponse.class)
    public void getTunnelState(PikeBaseParams params, final MsiContext context) {
        GlobalPikeManager.getInstance();
        PikeCallback callback = new PikeCallback() {
            @Override
            public void onSuccess(Object data) {
                context.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, MSIError error) {
                context.onError(code, msg, error);
            }
        };
        // Not run on the serialized thread and reads no manager map; any exception from
        // PikeGlobal.f becomes a 500 error with level-2 code 20001 instead of escaping.
        try {
            PikeTunnelResponse response = new PikeTunnelResponse();
            response.isReady = PikeGlobal.f(params.bizId);
            callback.onSuccess(response);
        } catch (Exception e) {
            callback.onError(500, e.getMessage(), MSIError.createLevel2Error(20001));
        }
    }

    @MsiApiMethod(onSerializedThread = true, name = "GlobalPike.releaseTunnelStateListener", request = PikeBaseParams.class)
    public void releaseTunnelStateListener(PikeBaseParams params, final MsiContext context) {
        GlobalPikeManager manager = GlobalPikeManager.getInstance();
        PikeCallback callback = new PikeCallback() {
            @Override
            public void onSuccess(Object data) {
                context.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg, MSIError error) {
                context.onError(code, msg, error);
            }
        };

        // Dropping the map entry after PikeGlobal.j lets a later addTunnelStateListener for this
        // bizId install a fresh listener.
        TunnelStateListener tunnelStateListener = manager.tunnelListeners.get(params.bizId);
        if (tunnelStateListener != null) {
            //这里全局只移除listener不置为null
            PikeGlobal.j(params.bizId, tunnelStateListener);
            manager.tunnelListeners.remove(params.bizId);
        }

        // Runs before the receivers entry is removed, so this bizId's set is still in the map
        // handed to dispatchMessage; after removal, the next subscribe starts a new set.
        PikeUtils.dispatchMessage("global_pike_release", params.bizId, manager.receivers, params, false);
        manager.receivers.remove(params.bizId);
        callback.onSuccess("");
    }

    public final PikeUtils.OnPikeMessageReceive messageReceiver = new PikeUtils.OnPikeMessageReceive() {
        //接收到响应信息，通过dispatcher转发
        @Override
        public void onMessageReceive(@NonNull String tag, @NonNull Object data) {
            // One read into a local keeps the null check and the call on the same reference;
            // messages that arrive before any dispatcher is set are dropped.
            IMsiDispatcher dispatcher = GlobalPikeApi.this.dispatcher;
            if (dispatcher != null) {
                dispatcher.dispatchEvent(tag, data);
            }
        }
    };

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
        final GlobalPikeManager manager = GlobalPikeManager.getInstance();
        PikeUtils.logError("globalPike", "onDestroy");
        // Handed the whole receivers map rather than one bizId's set, and queued on
        // MSIExecutors.Serialized instead of changing the HashMap-backed sets on the calling
        // thread; installed tunnel listeners are left in place.
        MSIExecutors.Serialized.execute(new Runnable() {
            @Override
            public void run() {
                PikeUtils.removeReceiver(messageReceiver, manager.receivers);
            }
        });
    }
}
