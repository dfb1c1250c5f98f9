/*
 * Exposes SIM subscription queries through MtSubscriptionManager. Whenever the platform
 * SubscriptionManager could not be obtained, each query returns null, zero, false or an empty
 * list. The constructor passes the context to DefBaseMgr and looks the service up from the
 * inherited appContext. Each query then calls straight through to that service, with the
 * missing-permission lint check suppressed on every method.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class DefSubscriptionMgr extends DefBaseMgr implements MtSubscriptionManager {
    /**
     * Stays null when appContext is null or the lookup fails; every method tests it before use.
     */
    public SubscriptionManager subscriptionManager;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public DefSubscriptionMgr(Context c, String permission) {
        super(c);
        // appContext comes from DefBaseMgr; when it is null the service lookup is skipped
        // entirely.
        if (appContext != null) {
            // Any exception from the lookup is swallowed, leaving the field null rather than
            // failing construction.
            try {
                subscriptionManager = (SubscriptionManager) appContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public final SubscriptionInfo getActiveSubscriptionInfo(int subId) {
        return subscriptionManager == null ? null : subscriptionManager.getActiveSubscriptionInfo(subId);
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public final int getActiveSubscriptionInfoCount() {
        // A result of 0 covers both no active subscriptions and no service, so it cannot tell the
        // two apart.
        return subscriptionManager == null ? 0 : subscriptionManager.getActiveSubscriptionInfoCount();
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public final SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(int slotIndex) {
        return subscriptionManager == null ? null : subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public final List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        // A fresh empty ArrayList is returned on a missing service; otherwise the platform's list
        // is passed back as is.
        return subscriptionManager == null ? new ArrayList<SubscriptionInfo>() : subscriptionManager.getActiveSubscriptionInfoList();
    }

    @Override
    @SuppressLint("MissingPermission")
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final List<SubscriptionInfo> getOpportunisticSubscriptions() {
        // The empty fallback keeps the @NonNull contract when no service exists.
        return subscriptionManager == null ? new ArrayList<SubscriptionInfo>() : subscriptionManager.getOpportunisticSubscriptions();
    }

    @Override
    @SuppressLint("MissingPermission")
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final List<SubscriptionInfo> getSubscriptionsInGroup(@NonNull ParcelUuid groupUuid) {
        return subscriptionManager == null ? new ArrayList<SubscriptionInfo>() : subscriptionManager.getSubscriptionsInGroup(groupUuid);
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final boolean isActiveSubscriptionId(int subscriptionId) {
        // The short-circuit && makes a missing service read as "not active" instead of throwing.
        return subscriptionManager != null && subscriptionManager.isActiveSubscriptionId(subscriptionId);
    }
}
