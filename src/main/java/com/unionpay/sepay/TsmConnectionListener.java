/*
 * Connects the TSM add-on's connection events to SePayController: a connection starts the status
 * query, and a disconnect reports failure "03" with the current name and alias type.
 */
package com.unionpay.sepay;

import com.unionpay.tsmservice.mini.UPTsmAddonMini;

final class TsmConnectionListener implements UPTsmAddonMini.UPTsmConnectionListener {
    public final SePayController owner;

    public TsmConnectionListener(SePayController owner) {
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
