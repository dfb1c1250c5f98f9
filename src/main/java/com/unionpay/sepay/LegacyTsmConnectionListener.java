/*
 * Links the legacy TSM add-on's connection state to LegacyPayController: a connection starts the
 * status query, and a disconnect reports failure "03" with the name and alias type known so far.
 */
package com.unionpay.sepay;

import com.unionpay.tsmservice.mi.mini.UPTsmAddonMini;

final class LegacyTsmConnectionListener implements UPTsmAddonMini.UPTsmConnectionListener {
    public final LegacyPayController owner;

    public LegacyTsmConnectionListener(LegacyPayController owner) {
        this.owner = owner;
    }

    @Override
    public final void onTsmConnected() {
        owner.startQuery();
    }

    @Override
    public final void onTsmDisconnected() {
        owner.notifyFailure(owner.vendorPayName,
                owner.vendorPayAliasType,
                "03",
                "Tsm service disconnect");
    }
}
