/*
 * Holds per-page state: a URL, the owning EHCmpContext, two untyped key-value maps read through
 * getters that fall back to a default, and pending items, extensions and JSON data that other code
 * reads and writes directly.
 */
package com.sankuai.eh.component.web.module;

import com.google.gson.JsonObject;
import com.sankuai.eh.component.web.plugins.IExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** description: 页面级 Context，保存页面内共享的数据 */

public class EHPageContext {

    /** 页面 context 里面的定制化数据 */
    public final HashMap attributes;

    public final HashMap sharedAttributes;

    /** 页面 url */
    public String pageUrl;

    /** web 方法的容器类 */
    public EHCmpContext cmpContext;

    public boolean prepared;

    public ArrayList pendingItems;

    public List<IExtension> extensions;

    public JsonObject jsonData;

    /**
     * Leaves pendingItems and extensions null; only the url constructor creates them.
     */
    public EHPageContext() {
        attributes = new HashMap();
        sharedAttributes = new HashMap();
    }

    public EHPageContext(String url, EHCmpContext cmpContext) {
        attributes = new HashMap();
        sharedAttributes = new HashMap();
        this.pageUrl = url;
        this.cmpContext = cmpContext;
        pendingItems = new ArrayList();
        extensions = new ArrayList<>();
    }

    public final void putAttribute(String key, Object value) {
        this.attributes.put(key, value);
    }

    public final void putSharedAttribute(String key, Object value) {
        this.sharedAttributes.put(key, value);
    }

    /** 返回 key 对应的值，不存在时返回 defaultValue */
    public final <T> T getAttribute(String key, T defaultValue) {
        // A key mapped to null reads the same as an absent key and yields defaultValue. The cast
        // is unchecked, so a stored value of another type is returned as is and fails only where
        // the caller uses it as T, e.g. a stored String read by getAttribute("n", 0) into an int.
        try {
            if(this.attributes.get(key) != null)
                defaultValue = (T)this.attributes.get(key);
        } catch(Exception e) {
        }

        return defaultValue;
    }

    /** 返回 key 对应的共享值，不存在时返回 defaultValue */
    public final <T> T getSharedAttribute(String key, T defaultValue) {
        // Same lookup as getAttribute, but over sharedAttributes.
        try {
            if(this.sharedAttributes.get(key) != null)
                defaultValue = (T)this.sharedAttributes.get(key);
        } catch(Exception e) {
        }

        return defaultValue;
    }
}
