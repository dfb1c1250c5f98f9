/*
 * Exposes a logging call to Recce pages. It repackages its arguments into one JSON object, fires
 * the "lx" bridge with no callback, and answers at once without waiting for the bridge.
 */
package com.meituan.android.neohybrid.kernel.recce.customapi;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.RecceInterface;

public class LxRecceCustomApi extends NeoBaseRecceCustomApi {
    public LxRecceCustomApi(ContainerContext containerContext) {
        super(containerContext);
    }

    @RecceInterface(
            paramsList = {"log_type", "cid", "bid", "page_info_key", "val_lab", "tag", "category"},
            resultList = {}
    )
    public byte[] reportLx(String log_type, String cid, String bid, String pageInfoKey, JsonObject val_lab, JsonObject tag, String category) {
        String dimensionalName = "category";
        String dimensionalValue = containerContext.getAppContext().getAppEnvProvider().getAppName();

        JsonObject params = new JsonObject();
        // The category defaults to forex_pay only when the caller left it null or empty and the
        // host app name equals the one literal checked here. In every other case the caller's
        // value is kept, even if it is empty.
        params.addProperty(dimensionalName, ((TextUtils.isEmpty(category) && "Sailor".equals(dimensionalValue)) ? "forex_pay" : category));
        params.addProperty("log_type", log_type);
        params.addProperty("page_info_key", pageInfoKey);
        // cid and bid are renamed val_cid and val_bid in the payload.
        params.addProperty("val_cid", cid);
        params.addProperty("val_bid", bid);
        // Gson stores a null JsonObject as JSON null, so an absent lab or tag still appears as a
        // key.
        params.add("val_lab", val_lab);
        params.add("tag", tag);
        containerContext.getAppContext().getBridgeManager().createBridgeCommand("lx").execute2(containerContext, "", params.toString(),null);
        // The constant reply "1" is returned whatever the bridge does, because its outcome is not
        // read.
        return "1".getBytes();
    }

}
