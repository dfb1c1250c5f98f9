/*
 * Builds a history-address reply from JSON through org.json instead of Gson field binding. The
 * Deserializer turns the Gson tree back into text, reparses it as a JSONObject and hands it to
 * fromJson. fromJson reads code, msg and the JSON text of each entry in data.user_addresses into
 * addressList.
 */
package com.sankuai.waimai.foundation.location.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.sankuai.waimai.foundation.location.v2.WmHistoryAddressList;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHistoryAddressResponse implements Serializable {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    /**
     * Holds each address as its JSON string; stays null when data or user_addresses is missing.
     */
    public ArrayList addressList;

    public static class Deserializer implements JsonDeserializer {

        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json.isJsonObject()) {
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    return LocationHistoryAddressResponse.fromJson(jsonObject);
                } catch (JSONException ignored) {
                }
            }
            // Non-object input, or text org.json cannot parse, yields null instead of an
            // exception.
            return null;
        }
    }

    public static LocationHistoryAddressResponse fromJson(JSONObject json) {
        try {
            LocationHistoryAddressResponse result = new LocationHistoryAddressResponse();
            // A missing code becomes -1 and a missing msg defaults to empty.
            result.code = json.optInt("code", -1);
            result.msg = json.optString("msg", "");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                data.optString("tips");
                JSONArray user_addresses = data.optJSONArray("user_addresses");
                if (user_addresses != null) {
                    ArrayList addresses = new ArrayList(user_addresses.length());
                    ArrayList addressesSimple = new ArrayList();
                    for (int i = 0; i < user_addresses.length(); i++) {
                        // optJSONObject gives null for a non-object entry, so toString on it
                        // throws and the outer catch turns the whole reply into null.
                        JSONObject addressJson = user_addresses.optJSONObject(i);
                        String addressString = addressJson.toString();
                        WmHistoryAddressList.SimpleAddressItem addrSimple = WmHistoryAddressList.SimpleAddressItem.fromJson(addressJson);
                        addresses.add(addressString);
                        addressesSimple.add(addrSimple);
                    }
                    result.addressList = addresses;
                }
            }
            return result;
        } catch (Exception ignored) {
            return null;
        }
    }
}
