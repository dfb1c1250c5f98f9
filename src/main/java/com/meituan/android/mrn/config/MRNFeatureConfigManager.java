/*
 * Registers typed config values whose effective value comes from an ordered list of value slots.
 * The slots are a debug slot when Environments.forceDebugMode is set, a Horn slot reading one
 * field of a grouped remote config, and a custom slot. registerConfig builds these slots and
 * replaces any storage already kept under the same key in the inherited valueStorages map. It then
 * attaches the slots to the new storage. All slots share the three static handlers.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mrn.config.handler.CustomConfigHandler;
import com.meituan.android.mrn.config.handler.CustomValueSlot;
import com.meituan.android.mrn.config.handler.DebugConfigHandler;
import com.meituan.android.mrn.config.handler.DebugValueSlot;
import com.meituan.android.mrn.config.handler.HornConfigHandler;
import com.meituan.android.mrn.config.handler.HornValueSlot;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ValueSlot;
import com.meituan.android.mrn.utils.config.ValueStorage;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MRNFeatureConfigManager extends ConfigManager {
    public static final MRNFeatureConfigManager instance = new MRNFeatureConfigManager();

    public static final HornConfigHandler hornHandler = new HornConfigHandler();

    public static final DebugConfigHandler debugHandler = new DebugConfigHandler();

    public static final CustomConfigHandler customHandler = new CustomConfigHandler();

    public interface IContains {
        boolean contains(Object object);
    }

    /**
     * Same as registerConfig with null options, so the app-name suffix and the options from
     * createOptions apply.
     */
    public static void registerConfigDefault(@NonNull String key, @NonNull Type cls, Object defaultValue, @NonNull String group, String lookupKey) {
        registerConfig(key, cls, defaultValue, group, lookupKey, null);
    }

    public static void registerConfig(@NonNull String key, @NonNull Type type, Object defaultValue, @NonNull String group, @Nullable String lookupName, @Nullable ConfigOptions options) {
        ArrayList valueSlots = new ArrayList();

        if (Environments.forceDebugMode) valueSlots.add(new DebugValueSlot(debugHandler, key));

        // Example: key "MRNCommon.enableNewLineBreak" gives field "enableNewLineBreak". A key with
        // no dot, such as "whiteBundleList", gives -1 here and keeps the whole key.
        int lastDotIndex = key.lastIndexOf('.');

        String hornField = key.substring(lastDotIndex + 1);

        String suffix = options != null ? options.suffix : null;

        // Without an explicit suffix, the horn key is suffixed with the app name
        if (suffix == null)
            suffix = new StringBuilder("_").append(AppProvider.getInstance().getAppName()).toString();

        // An empty suffix leaves the group unchanged; any other suffix is appended directly, for
        // example "MRNCommon" plus "_" and the app name.
        group = !TextUtils.isEmpty(suffix) ? group + suffix : group;

        valueSlots.add(new HornValueSlot(hornHandler, group, hornField));

        valueSlots.add(new CustomValueSlot(customHandler, key));

        ConfigManager configManager = instance;

        ValueStorage oldStorage = (ValueStorage) configManager.valueStorages.get(key);

        // Registering a key again detaches the old storage's slots and removes that storage, so
        // each key keeps exactly one storage.
        if (oldStorage != null) {
            for (ValueSlot valueSlot : oldStorage.slots) {
                valueSlot.detach();
            }
            configManager.valueStorages.remove(key);
        }

        ConfigOptions configOptions = options == null ? ConfigManager.createOptions() : options;

        ValueStorage newStorage = new ValueStorage(type, defaultValue, valueSlots, configOptions);

        configManager.valueStorages.put(key, newStorage);

        for (ValueSlot valueSlot : (ArrayList<ValueSlot>) valueSlots) {
            // The storage back-reference is set before attach, so each slot already points at its
            // storage when it attaches.
            valueSlot.storage = newStorage;
            valueSlot.attach();
        }
    }


}
