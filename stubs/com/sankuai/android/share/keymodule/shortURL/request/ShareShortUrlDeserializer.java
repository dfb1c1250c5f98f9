// Stands in for the share SDK's short-link answer parser: reads shortUrl from the answer or from its "data" object.
package com.sankuai.android.share.keymodule.shortURL.request;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class ShareShortUrlDeserializer implements JsonDeserializer<ShareShortUrlBean> {
    @Override
    public ShareShortUrlBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        ShareShortUrlBean bean = new ShareShortUrlBean();
        if (json == null || !json.isJsonObject()) {
            return bean;
        }
        JsonObject object = json.getAsJsonObject();
        if (object.has("data") && object.get("data").isJsonObject()) {
            object = object.getAsJsonObject("data");
        }
        JsonElement shortUrl = object.get("shortUrl");
        if (shortUrl != null && shortUrl.isJsonPrimitive()) {
            bean.shortUrl = shortUrl.getAsString();
        }
        return bean;
    }
}
