/*
 * Holds, per business id, a list of blocked version strings behind a lazily created singleton.
 * RecceOfflineFileDiva asks isBlackVersion before its readability checks and treats a match as
 * unreadable. BlackVersionsCallback takes a new config, starts a network-first refresh for each
 * business it names, and then replaces the whole map under the map's own lock.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.met.mercury.load.core.DDLoadStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecceOfflineBlackVersionsHorn {
    public static RecceOfflineBlackVersionsHorn instance;

    /**
     * Guarded by synchronizing on the map itself, both when it is read and when it is replaced.
     */
    public final HashMap<String, List<String>> blackVersions = new HashMap<>();

    /**
     * Created on first use; the class lock keeps concurrent first calls from building two
     * instances.
     */
    public static synchronized RecceOfflineBlackVersionsHorn getInstance() {
        if (instance == null) {
            instance = new RecceOfflineBlackVersionsHorn();
        }
        return instance;
    }

    /**
     * Returns false when no config is loaded, the business is absent, or its list is empty;
     * otherwise returns true only on an exact string match of version.
     */
    public final boolean isBlackVersion(String businessId, String version) {
        synchronized (blackVersions) {
            if (blackVersions.size() == 0) {
                return false;
            }
            List<String> versions = blackVersions.get(businessId);
            if (versions == null || versions.size() == 0) {
                return false;
            }
            return versions.contains(version);
        }
    }

    static final class BlackVersionsCallback implements ResultCallback {
        public final RecceOfflineBlackVersionsHorn blackVersionsHorn;

        public final Context context;

        public BlackVersionsCallback(final RecceOfflineBlackVersionsHorn recceOfflineBlackVersionsHorn, final Context context) {
            this.blackVersionsHorn = recceOfflineBlackVersionsHorn;
            this.context = context;
        }

        @Override
        public final void onResult(final Object result) {
            final RecceOfflineBlackVersionsHorn blackVersionsHorn = this.blackVersionsHorn;
            final Context context = this.context;
            // The result must be a non-null map of this shape, or the loop fails.
            HashMap<String, List<String>> hash = (HashMap<String, List<String>>) result;
            for (Map.Entry<String, List<String>> entry : hash.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                Handler mainHandler = RecceOfflineManagerDivaRule.mainHandler;
                // Every non-empty business id in the new config triggers a NET_FIRST fetch, even
                // when its version list is empty, and this happens before the map is updated.
                RecceOfflineManagerDivaRule.fetchRemoteOffline(context, entry.getKey(), DDLoadStrategy.NET_FIRST, new RecceOfflineManagerDivaRule.RefreshLogCallback());
            }

            synchronized (blackVersionsHorn.blackVersions) {
                // Clear and putAll run under the same lock as isBlackVersion, so a reader sees
                // either the old entries or the new ones, never a mix.
                blackVersionsHorn.blackVersions.clear();
                blackVersionsHorn.blackVersions.putAll(hash);
            }
        }
    }

    /**
     * A TypeToken subclass that captures the map-of-lists type for Gson parsing.
     */
    static class BlackVersionsType extends TypeToken<HashMap<String, List<String>>> {

        public BlackVersionsType() {
        }
    }
}
