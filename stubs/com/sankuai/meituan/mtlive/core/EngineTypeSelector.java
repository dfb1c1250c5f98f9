// Stands in for the live core's engine selector base: which player engine a business uses, and building it by class name.
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class EngineTypeSelector {
    /** Engine type chosen per business, for businesses whose engine differs from the default. */
    public final Map<String, Integer> businessEngineTypes = new ConcurrentHashMap<>();
    /** Set when a business-level engine config is in force. */
    public volatile Object businessConfig;
    /** Engine class name by engine type (a live view of getEngineClassMap()). */
    public final Map<Integer, String> engineClassNames = new AbstractMap<Integer, String>() {
        @Override
        public Set<Entry<Integer, String>> entrySet() {
            Map<Integer, String> m = getEngineClassMap();
            return m == null ? Collections.<Entry<Integer, String>>emptySet() : m.entrySet();
        }
    };

    protected EngineTypeSelector() {
        initEngineConfig();
    }

    public abstract List<Integer> getSupportedEngineTypes();

    public abstract Map<Integer, String> getEngineClassMap();

    public abstract int getEngineType(String business, int defaultType);

    public abstract void initEngineConfig();

    /** The first supported engine type, or 0. */
    public int getDefaultEngineType() {
        List<Integer> types = getSupportedEngineTypes();
        return types == null || types.isEmpty() ? 0 : types.get(0);
    }

    /** Whether the business is mapped to an engine other than the default; records the mapping. */
    public boolean isBusinessEngineSpecified(String business, int defaultType) {
        if (business == null) return false;
        int type = getEngineType(business, defaultType);
        if (type != defaultType) {
            businessEngineTypes.put(business, type);
            if (businessConfig == null) businessConfig = businessEngineTypes;
            return true;
        }
        businessEngineTypes.remove(business);
        return false;
    }

    public boolean useBusinessEngine(String business, int defaultType) {
        return isBusinessEngineSpecified(business, defaultType);
    }

    /** Builds the named class with a (Context) constructor, else a no-argument one; null if neither works. */
    public Object createEngine(Context context, String business, String className) {
        try {
            Class<?> c = Class.forName(className);
            try {
                return c.getConstructor(Context.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                return c.getConstructor().newInstance();
            }
        } catch (Throwable t) {
            return null;
        }
    }

    public Object createInstance(Context context, String business, String className) {
        return createEngine(context, business, className);
    }

    public boolean isGlobalPlayerCacheEnabled() {
        return EngineHornSelector.getInstance().isGlobalPlayerCacheEnabled();
    }

    public boolean isReporterSdkV2Enabled() {
        return EngineHornSelector.getInstance().isReporterSdkV2Enabled();
    }

    public boolean isPlayerManagerCountReportEnabled() {
        return EngineHornSelector.getInstance().isPlayerManagerCountReportEnabled();
    }
}
