/*
 * Top-level model of the pre-display response: merchant basics, the chosen cashier info, a session
 * id and a clientRouterInfo string that itself contains JSON. getConfig treats that string as a
 * map from config name to JSON element and looks entries up by key, returning an empty object
 * instead of null. CashierDecision stores the whole object in CashierParams and later reads the
 * cashier_router config from it.
 */
package com.meituan.android.cashier.newrouter.predisplay.data;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.paybase.utils.GsonProvider;

import java.io.Serializable;
import java.util.Map;

@Keep
public class PreDisplayInfo implements Serializable {
    @SerializedName("basicInfo")
    private BasicInfo basicInfo;
    @SerializedName("cashierInfo")
    private CashierInfo cashierInfo;
    @SerializedName("cashierSessionId")
    private String cashierSessionId;
    @SerializedName("clientRouterInfo")
    private String clientRouterInfo;
    /**
     * Parsed form of clientRouterInfo, built lazily by getConfig; transient, so Java serialization
     * of this object skips it.
     */
    private transient Map<String, JsonElement> clientRouterInfoJson;

    /**
     * Parses clientRouterInfo on first use and reuses the map afterwards; if parsing yields null,
     * the parse is retried on the next call.
     */
    public JsonElement getConfig(String str) {
        if (clientRouterInfoJson == null) {
            clientRouterInfoJson = (Map) GsonProvider.getGson().fromJson(this.clientRouterInfo, new TypeToken<Map<String, JsonElement>>() {}.getType());
        }
        // a missing clientRouterInfo parses to null; treat it like a missing key
        JsonElement jsonElement = this.clientRouterInfoJson == null ? null : this.clientRouterInfoJson.get(str);
        JsonObject jsonObject = new JsonObject();
        // Callers never receive null: an absent key or absent clientRouterInfo both give a new
        // empty JsonObject, which serializes as {}.
        return jsonElement == null ? jsonObject : jsonElement;
    }

    public BasicInfo getBasicInfo() {
        return this.basicInfo;
    }

    public CashierInfo getCashierInfo() {
        return this.cashierInfo;
    }

    public String getCashierSessionId() {
        return this.cashierSessionId;
    }

    public String getClientRouterInfo() {
        return this.clientRouterInfo;
    }
}
