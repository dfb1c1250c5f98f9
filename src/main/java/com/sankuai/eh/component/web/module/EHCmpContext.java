/*
 * Holds the state of one web component hosted in an Activity: its URLs, EH config, WebView and
 * container, extension lists, attributes, stored data and step timings. The constructor fixes
 * intentUrl from the launching Intent. Extensions and the page context are attached afterward by
 * assigning the public fields. Extension lookups check the component's own lists first and then
 * its EHPageContext, and hasExtensionNamed also checks parentContext. Values written with
 * putAttribute are merged with the page's attributes in getAllData, while values written with
 * putData stay separate in storage.
 */
package com.sankuai.eh.component.web.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.sankuai.eh.component.service.EH;
import com.sankuai.eh.component.service.database.EHData;
import com.sankuai.eh.component.service.utils.JSON;
import com.sankuai.eh.component.service.utils.Urls;
import com.sankuai.eh.component.web.plugins.IExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 每个EHCmpContext持有其对应的extension列表
 */
@SuppressWarnings({"rawtypes", "unused"})
public class EHCmpContext {

    public String originalUrl;
    public String intentUrl;
    public EHPageContext pageContext;
    public EHCmpContext parentContext;
    public EHCmpContext subContext;

    // Raw lists whose elements the lookups cast to IExtension, and cmpExtensions is always
    // searched before extensions.
    public ArrayList cmpExtensions;
    public ArrayList extensions;

    public ArrayList pendingExtensions;

    // EH配置
    public JsonElement config;

    public WebView webView;
    public ViewGroup container;

    public int loadProgress;
    public Activity activity;
    public int maxLoadProgress;
    public boolean loaded = false;

    // Read by getAttribute, getCurrentUrl and getOriginalPattern and merged into getAllData, while
    // storage can only be reached through putData and getStoredData.
    public final HashMap attributes = new HashMap();
    public final HashMap storage = new HashMap();

    // activity must be non-null because getIntent is called on it first, and all three extension
    // lists start empty.
    public EHCmpContext(String url, Activity activity) {
        this.originalUrl = url;
        // A non-empty Intent data string takes precedence over url, and with no Intent or an empty
        // data string intentUrl equals url.
        if (activity.getIntent() != null && !TextUtils.isEmpty(activity.getIntent().getDataString())) {
            this.intentUrl = activity.getIntent().getDataString();
            String ehcIntentData =  activity.getIntent().getStringExtra("ehc_intentData");
            // The ehc_intentData extra replaces the data string only when EH's page config has an
            // entry for it.
            if (EHData.getConfig(ehcIntentData) != null) {
                this.intentUrl = ehcIntentData;
            }
        } else {
            this.intentUrl = url;
        }
        this.activity = activity;
        this.cmpExtensions = new ArrayList();
        this.extensions = new ArrayList();
        this.pendingExtensions = new ArrayList();
    }

    // Scans by name() in list order and stops at the first match; name must be non-null because
    // equals is called on it.
    public final boolean containsExtension(List<IExtension> list, String name) {
        for (IExtension extension: list) {
            if (name.equals(extension.name())) {
                return true;
            }
        }
        return false;
    }

    // Searches cmpExtensions, then extensions, then the page's pendingItems and extensions, and
    // returns the first name match, so an earlier list shadows a later one with the same name; a
    // null or empty name returns null.
    public final IExtension findExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (IExtension extension: (ArrayList<IExtension>)this.cmpExtensions) {
            if (name.equals(extension.name())) {
                return extension;
            }
        }
        for (IExtension extension: (ArrayList<IExtension>)this.extensions) {
            if (name.equals(extension.name())) {
                return extension;
            }
        }
        if (this.pageContext != null) {
            for (IExtension extension: (ArrayList<IExtension>)this.pageContext.pendingItems) {
                if (name.equals(extension.name())) {
                    return extension;
                }
            }
            for (IExtension extension: (ArrayList<IExtension>)this.pageContext.extensions) {
                if (name.equals(extension.name())) {
                    return extension;
                }
            }
        }
        return null;
    }

    public final Map<String, Object> getAllData() {
        HashMap result = new HashMap();
        result.putAll(this.attributes);
        // Page attributes are copied second, so they win on a shared key: attributes {a=1} and
        // page {a=2} give a=2.
        if (this.pageContext != null) result.putAll(this.pageContext.attributes);
        return result;
    }

    public final <T> T getAttribute(String name, T defValue) {
        try {
            // A key mapped to null counts as missing. T is erased at runtime, so a value of
            // another type is returned unchanged and fails only where the caller uses it.
            if (this.attributes.get(name) != null) return (T)this.attributes.get(name);
        } catch (Exception ignored) {}
        return defValue;
    }

    public final <T> T getStoredData(String name, T defValue) {
        try {
            if (this.storage.get(name) != null) return (T)this.storage.get(name);
        } catch (Exception ignored) {}
        return defValue;
    }

    public final boolean isMetricsReportEnabled() {
        if (this.config != null) {
            // Reads config.data.metricsReportToRaptor.enabled, with false passed to
            // JSON.getBoolean as the default.
            return JSON.getBoolean(JSON.getMember(JSON.getByPath(this.config, "data", "metricsReportToRaptor"), "enabled"), false);
        }
        return false;
    }

    public final String getPattern() {
        if (this.config != null) {
            return JSON.getString(JSON.getByPath(this.config, "pattern"), "");
        }
        return "";
    }

    public final boolean hasExtensionNamed(String name) {
        boolean inCmp = containsExtension(this.cmpExtensions, name);
        boolean inActivity = !inCmp && containsExtension(this.extensions, name);
        boolean inPage = containsExtension(this.pageContext != null ? this.pageContext.pendingItems : new ArrayList(), name);
        inPage = inPage || containsExtension(this.pageContext != null ? this.pageContext.extensions: new ArrayList(), name);
        boolean inParentPage = false;
        // Only the direct parent is checked; the parent's own parentContext is not followed.
        if (this.parentContext != null) {
            inParentPage = containsExtension(this.parentContext.pageContext != null ? this.parentContext.pageContext.pendingItems : new ArrayList(), name);
            inParentPage = inParentPage || containsExtension(this.parentContext.pageContext != null ? this.parentContext.pageContext.extensions: new ArrayList(), name);

            boolean inParentCmp = containsExtension(this.parentContext.cmpExtensions, name);
            boolean inParentActivity = !inParentCmp && containsExtension(this.parentContext.extensions, name);

            return inCmp || inActivity || inPage || inParentPage || inParentCmp || inParentActivity;
        }
        return inCmp || inActivity || inPage;
    }

    public final String getExtensionNames() {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = this.cmpExtensions.iterator();
        while (iterator.hasNext()) {
            IExtension extension = (IExtension) iterator.next();
            // Uses class simple names, not name(), and appends ", " after each one, so extensions
            // A and B give "A, B, " and empty lists give an empty string.
            sb.append(extension.getClass().getSimpleName() + ", ");
        }
        Iterator epIterator = this.extensions.iterator();
        while (epIterator.hasNext()) {
            IExtension extension = (IExtension) epIterator.next();
            sb.append(extension.getClass().getSimpleName() + ", ");
        }
        return sb.toString();
    }

    public final String getCurrentUrl() {
        // Falls back to the URL passed to the constructor until a currentUrl attribute is set.
        return getAttribute("currentUrl", originalUrl);
    }

    public final String getOriginalPattern() {
        return getAttribute("originalPattern", "");
    }

    public final void putAttribute(String key, Object value) {
        this.attributes.put(key, value);
    }

    public final void putData(String key, Object value) {
        this.storage.put(key, value);
    }

    // Step name to the time it was marked.
    public final HashMap<String, Long> tracker = new HashMap<>();

    public final HashMap<String, Long> getTracker() {
        // Returns the live map, so writes by callers change this context's timings.
        return tracker;
    }
}
