/*
 * Forwards a Mark environment change to a MedusaConfig by calling its refresh method. The kind
 * value only selects a switch branch, and every branch makes the same owner.refresh() call.
 */
package com.meituan.mark.ability.push_medusa;

import com.dianping.base.push.medusa.MedusaConfig;
import com.meituan.mark.baseline.Mark;

public final class MedusaEnvironmentListener implements Mark.EnvironmentListener {

    /**
     * MedusaMarkTask sets this to 0 for cityId, 1 for userId and 2 for deviceId.
     */
    public final int kind;
    /**
     * The config to refresh on each change. MedusaMarkTask passes the anonymous config that
     * registers this listener.
     */
    public final MedusaConfig owner;

    public MedusaEnvironmentListener(MedusaConfig owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onEnvironmentChanged(Object newValue) {
        switch (kind) {
            case 0:
                owner.refresh();
                break;
            case 1:
                owner.refresh();
                break;
            default:
                owner.refresh();
                break;
        }
    }
}
