/*
 * Holds one recorded page URL. The Builder creates an empty item, and toString renders the item as
 * Gson JSON, returning an empty string if serialization throws.
 */
package com.sankuai.eh.component.web.chain;

import com.google.gson.GsonBuilder;
import com.sankuai.eh.component.service.utils.SysUtils;

import java.util.Objects;

public class RecorderPageItem {

    public String pageUrl;

    public static class Builder {

        public RecorderPageItem pageItem;

        public Builder() {
            pageItem = new RecorderPageItem();
            SysUtils.init();
            Objects.requireNonNull(this.pageItem);
        }

    }

    @Override
    public final String toString() {
        String json = "";
        try {
            json = new GsonBuilder().disableHtmlEscaping().create().toJson(this);
        } catch (Exception ignored) {

        }
        return json;
    }
}
