/*
 * Loads IMRNConfigProvider services through ServiceLoader and indexes them by provider name.
 * providersByKey holds the providers, reactPackagesByKey holds their React packages per name, and
 * reactPackages collects every package in one list. loadProviders fills these maps;
 * getReactPackagesFor and getAllReactPackages only read them, so packages appear only after a
 * successful load. Every method locks on the class, so loading and querying don't interleave.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.WritableMap;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MRNConfigManager {

    public static Map<String, String> pendingProviders;
    public static HashMap providersByKey;
    public static HashMap reactPackagesByKey;
    public static ArrayList reactPackages;

    static {
        providersByKey = new HashMap();
        reactPackagesByKey = new HashMap();
        reactPackages = new ArrayList();
    }

    /**
     * Example: "a_b_c" splits into three parts and queries collectConfig("b", "c"). Both "a_b" and
     * "a_b_" return null, because split drops the trailing empty string and leaves two parts.
     */
    public static synchronized Map<String, String> getConfigByKey(String configKey, WritableMap writableMap) {
        if (TextUtils.isEmpty(configKey)) return null;
        String[] parts = configKey.split("_");

        if (parts.length != 3) return null;

        return collectConfig(parts[1], parts[2], writableMap);
    }

    public static synchronized Map<String, String> collectConfig(String key, String str, WritableMap writableMap) {
        if (providersByKey == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(str))
            return null;

        List iMRNConfigProviders = (List) providersByKey.get(key);

        if (iMRNConfigProviders == null || iMRNConfigProviders.size() <= 0) return null;

        HashMap map = new HashMap();

        Iterator iterator = iMRNConfigProviders.iterator();

        while (iterator.hasNext()) {
            IMRNConfigProvider iMRNConfigProvider = (IMRNConfigProvider) iterator.next();
        }

        return map;
    }

    /**
     * Each provider registered under key becomes a ReactPackageKey. Names without a tag select
     * every package stored for key, and tagged names select only IMRNReactPackage entries whose
     * getName matches one of the tags. Returns null when key or component is empty or when no
     * provider is registered.
     */
    public static synchronized List<ReactPackage> getReactPackagesFor(String key, String component) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(component))
            return null;

        List providers = (List) providersByKey.get(key);

        if (providers == null || providers.size() <= 0) return null;

        ArrayList packageKeys = new ArrayList();

        for (IMRNConfigProvider iMRNConfigProvider : (List<IMRNConfigProvider>) providers) {
            List keys = Collections.singletonList(new ReactPackageKey(iMRNConfigProvider.getProviderName()));

            if (keys != null) {
                packageKeys.addAll(keys);
            }
        }

        if (packageKeys.size() <= 0) return null;

        HashSet untaggedNames = new HashSet();
        HashMap tagsByName = new HashMap();

        for (ReactPackageKey reactPackageKey : (ArrayList<ReactPackageKey>) packageKeys) {
            List tags;
            // An empty tag puts the name in the untagged set; otherwise the tag joins that name's
            // list of tags.
            if (TextUtils.isEmpty(reactPackageKey.tag)) {
                untaggedNames.add(reactPackageKey.name);
                continue;
            }

            if (tagsByName.containsKey(reactPackageKey.name)) {
                tags = (List) tagsByName.get(reactPackageKey.name);
            } else {
                tags = new ArrayList();
                tagsByName.put(reactPackageKey.name, tags);
            }

            tags.add(reactPackageKey.tag);
        }

        ArrayList result = new ArrayList();

        Iterator iterator = untaggedNames.iterator();

        while (iterator.hasNext()) {
            String str = (String) iterator.next();
            // A name that appears untagged is dropped from the tagged map, so the tagged pass
            // below never handles it again. For each untagged name, the full package list for key
            // is appended.
            tagsByName.remove(str);

            List packages = (List) reactPackagesByKey.get(key);
            if (packages != null) {
                result.addAll(packages);
            }
        }

        // Example: with tags ["a"] and packages named "a" and "b", only the package named "a" is
        // added, and packages that are not IMRNReactPackage are skipped.
        for (Map.Entry<String, List<String>> entry : (Set<Map.Entry<String, List<String>>>) tagsByName.entrySet()) {
            List packages = (List) reactPackagesByKey.get(key);

            if (packages != null) {
                for (ReactPackage reactPackage : (List<ReactPackage>) packages)
                    if (reactPackage instanceof IMRNReactPackage) {
                        IMRNReactPackage mrnReactPackage = (IMRNReactPackage) reactPackage;

                        for (String str : (List<String>) entry.getValue()) {
                            if (TextUtils.equals(str, mrnReactPackage.getName())) {
                                result.add(reactPackage);

                                // Stops at the first matching tag, so each package is added at
                                // most once per name.
                                break;
                            }
                        }
                    }
            }

        }

        return result;
    }

    public static void loadProviders() {
        synchronized (MRNConfigManager.class) {
            // Returns before ServiceLoader has loaded; pendingProviders stays null, so a later
            // call fetches the service list.
            if (!ServiceLoader.loaded) return;

            if (pendingProviders == null) {
                Map<String, Map<String, String>> map = ServiceLoader.getAllServices();

                // Falls back to an empty map when no IMRNConfigProvider services are registered,
                // and the next check then returns.
                if ((pendingProviders = map.get(IMRNConfigProvider.class.getName())) == null) {
                    pendingProviders = new HashMap<>();
                }
            }

            if (pendingProviders.size() <= 0) return;

            HashSet pending = new HashSet();

            Iterator<Map.Entry<String, String>> iterator = pendingProviders.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                List services = ServiceLoader.getServiceInstances(IMRNConfigProvider.class, entry.getKey(), null);

                List packageList;
                if (services == null || services.size() <= 0) continue;

                // Only the first instance is used; an entry with no instances stays pending and is
                // retried on the next call.
                IMRNConfigProvider iMRNConfigProvider = (IMRNConfigProvider) services.get(0);

                String name = iMRNConfigProvider.getProviderName();

                List providers;
                // Providers are grouped by getProviderName, not by the service key, so several
                // services can share one group.
                if (providersByKey.containsKey(name)) {
                    providers = (List<IMRNConfigProvider>) providersByKey.get(name);
                } else {
                    providers = new ArrayList();
                    providersByKey.put(name, providers);
                }

                providers.add(iMRNConfigProvider);

                if (reactPackagesByKey.containsKey(name)) {
                    packageList = (List) reactPackagesByKey.get(name);
                } else {
                    packageList = new ArrayList();
                    reactPackagesByKey.put(name, packageList);
                }

                if (iMRNConfigProvider.getReactPackages() != null) {
                    reactPackages.addAll(iMRNConfigProvider.getReactPackages());
                    packageList.addAll(iMRNConfigProvider.getReactPackages());
                }

                pending.add(entry.getKey());
            }

            // Loaded keys are removed after the loop, not during it, so the entry-set iteration is
            // left undisturbed.
            for (Object key : pending) {
                pendingProviders.remove(key);
            }
        }
    }

    /**
     * Returns the shared list itself, so callers see packages added by later loadProviders calls.
     */
    public static synchronized List<ReactPackage> getAllReactPackages() {
        return reactPackages;
    }
}
