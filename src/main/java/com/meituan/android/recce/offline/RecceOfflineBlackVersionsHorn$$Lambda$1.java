package com.meituan.android.recce.offline;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.met.mercury.load.core.DDLoadStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles a blacklist config result that maps business id to a list of versions.
 */
final class RecceOfflineBlackVersionsHorn$$Lambda$1 implements ResultCallback {
    public final RecceOfflineBlackVersionsHorn blackVersionsHorn;

    public final Context context;

    public RecceOfflineBlackVersionsHorn$$Lambda$1(final RecceOfflineBlackVersionsHorn recceOfflineBlackVersionsHorn, final Context context) {
        this.blackVersionsHorn = recceOfflineBlackVersionsHorn;
        this.context = context;
    }

    @Override
    public final void onResult(final Object result) {
        final RecceOfflineBlackVersionsHorn blackVersionsHorn = this.blackVersionsHorn;
        final Context context = this.context;
        HashMap<String, List<String>> hash = (HashMap<String, List<String>>) result;
        // For every listed business id that is not empty, a network-first remote fetch is started
        // before the list is stored.
        for (Map.Entry<String, List<String>> entry : hash.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            Handler mainHandler = RecceOfflineManagerDivaRule.mainHandler;
            RecceOfflineManagerDivaRule.fetchRemoteOffline(context, entry.getKey(), DDLoadStrategy.NET_FIRST, new RecceOfflineManagerDivaRule$3());
        }

        // The old map is replaced entirely under the same lock that isBlackVersion uses, so
        // readers never see a half-updated map. Empty keys are kept in the stored map.
        synchronized (blackVersionsHorn.blackVersions) {
            blackVersionsHorn.blackVersions.clear();
            blackVersionsHorn.blackVersions.putAll(hash);
        }
    }
}
