/*
 * Wraps one NeoContainer callback as a dispatcher, where the kind code picks which hook
 * isInterceptOnDispatch calls and what it returns. Kind 0 forwards a bridge call and never
 * intercepts. Kind 1 forwards a successful NSF request result and returns the container's answer.
 * Any other kind offers a downgrade, and reports it when the container accepts.
 */
package com.meituan.android.neohybrid.core;

import com.meituan.android.neohybrid.core.listener.NeoContainer;
import com.meituan.android.neohybrid.neo.report.MapBuilder;
import com.meituan.android.neohybrid.neo.report.NeoReport;

import org.json.JSONObject;

public final class BridgeDispatcher implements NeoCompat.NeoContainerDispatcher {

    /**
     * Chooses the branch in isInterceptOnDispatch; the NeoCompat constructor always sets 2, which
     * falls to the default branch.
     */
    public final int kind;

    /**
     * A JSONObject for kinds 0 and 1, and the NeoCompat for kind 2; each branch casts it, so a
     * kind and payload that do not match throw ClassCastException.
     */
    public final Object data;

    public final String message;

    public BridgeDispatcher(String message, JSONObject data, int kind) {
        this.kind = kind;
        this.message = message;
        this.data = data;
    }

    public BridgeDispatcher(NeoCompat neo, String message) {
        this.kind = 2;
        this.data = neo;
        this.message = message;
    }

    @Override
    public final boolean isInterceptOnDispatch(NeoContainer callback) {
        switch (kind) {
            case 0:
                callback.onNeoJsBridgeCalled(message, (JSONObject) data);
                return false;
            case 1:
                return callback.onNSFRequestSucc(message, (JSONObject) data);
            default:
                NeoCompat neo = ((NeoCompat) data);
                String message = this.message;
                // A true answer means the container takes the downgrade: only then is
                // b_pay_neo_native_common_exception_mv reported, with the message and the
                // container's string form.
                boolean b = callback.onExecuteDowngrade(message);
                if (b) {
                    MapBuilder params = MapBuilder.of("message", message);
                    params.put("container", String.valueOf(callback));
                    NeoReport.reportNeo(neo, "b_pay_neo_native_common_exception_mv", params.params);
                }
                return b;
        }
    }
}
