// Stands in for the UnionPay TSM service add-on; the TSM service app is not on this device.
package com.unionpay.tsmservice.mi.mini;

public class UPTsmAddonMini {
    public interface UPTsmConnectionListener {
        void onTsmConnected();

        void onTsmDisconnected();
    }
}
