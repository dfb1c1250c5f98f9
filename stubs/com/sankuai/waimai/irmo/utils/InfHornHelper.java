// Stands in for the effects SDK's remote-config (Horn) helper of the canvas engine: its downgrade-result listener.
package com.sankuai.waimai.irmo.utils;

public class InfHornHelper {
    public interface DowngradeResultListener {
        void onDowngradeResult(boolean shouldDowngrade);
    }
}
