/*
 * Declares read access to the device's active SIM subscriptions, mirroring
 * android.telephony.SubscriptionManager, and every method carries
 * RequiresPermission("Phone.bans"). Lookups go by subscription id, SIM slot index or group Uuid,
 * or return the whole active list or its count. The first four methods need API 22 (LOLLIPOP_MR1)
 * and the last three need API 29 (Q).
 */
package com.meituan.android.privacy.interfaces;

import android.os.Build;
import android.os.ParcelUuid;
import android.telephony.SubscriptionInfo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.List;

public interface MtSubscriptionManager {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @RequiresPermission("Phone.bans")
    SubscriptionInfo getActiveSubscriptionInfo(int subId);

    /**
     * simSlotIndex is zero-based, so the first SIM slot is 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @RequiresPermission("Phone.bans")
    SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(int simSlotIndex);

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @RequiresPermission("Phone.bans")
    List<SubscriptionInfo> getActiveSubscriptionInfoList();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    @RequiresPermission("Phone.bans")
    int getActiveSubscriptionInfoCount();

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @RequiresPermission("Phone.bans")
    @NonNull
    List<SubscriptionInfo> getOpportunisticSubscriptions();

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @RequiresPermission("Phone.bans")
    boolean isActiveSubscriptionId(int subscriptionId);

    @RequiresApi(Build.VERSION_CODES.Q)
    @RequiresPermission("Phone.bans")
    @NonNull
    List<SubscriptionInfo> getSubscriptionsInGroup(@NonNull ParcelUuid groupUuid);
}
