/*
 * Wraps Android's SubscriptionManager so that each SIM subscription query runs inside a
 * MtSystemCallManager.SystemCall handed to invokeSystemCall, along with a short key naming the
 * query, the caller name and the array {"Phone.bans"}. The constructor looks up the system service
 * once. If that lookup fails, every method skips the system and returns a fallback: null, 0, false
 * or a new empty list. Otherwise the result of invokeSystemCall is returned as is, and only the
 * boxed count and flag results have null mapped to 0 or false.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.ParcelUuid;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
@RequiresApi(api = 22)
public class MtSubscriptionManagerImpl implements MtSubscriptionManager {
    /**
     * Passed unchanged as the caller argument to every invokeSystemCall in this class.
     */
    public String callerName;
    /**
     * Stays null when context is null or the lookup throws; each method tests it before building a
     * SystemCall.
     */
    public SubscriptionManager subscriptionManager;
    public MtSystemCallManager systemCallManager;

    public MtSubscriptionManagerImpl(@NonNull Context context, @NonNull String callerName) {
        this.callerName = callerName;
        systemCallManager = new MtSystemCallManager();
        try {
            if (context != null) {
                // The service is fetched through the application context rather than directly from
                // the context that was passed in.
                subscriptionManager = (SubscriptionManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            }
        } catch (Exception e) {
            // The failure is only logged, so construction still succeeds and the methods take
            // their null-manager fallbacks.
            Log.e("MtSubscriptionMgrImpl",e.toString());
        }
    }

    @Override
    public final SubscriptionInfo getActiveSubscriptionInfo(int subId) {
        if (this.subscriptionManager == null){
            return null;
        }
        // The SubscriptionManager call sits inside call() and runs only when invokeSystemCall
        // invokes it; subId is captured from the parameter.
        return systemCallManager.invokeSystemCall("subscription.gASInfo", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtSubscriptionManagerImpl.this.subscriptionManager.getActiveSubscriptionInfo(subId);
            }
        });
    }

    @Override
    public final int getActiveSubscriptionInfoCount() {
        if (this.subscriptionManager == null){
            return 0;
        }
        // The result is kept as a boxed Integer so that a null from invokeSystemCall can be
        // checked before unboxing.
        Integer r = systemCallManager.invokeSystemCall("subscription.gASICount", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtSubscriptionManagerImpl.this.subscriptionManager.getActiveSubscriptionInfoCount();
            }
        });

        // A null result becomes 0, the same value returned when the manager is missing, instead of
        // throwing on unboxing.
        return r != null ? r.intValue() : 0;
    }

    @Override
    public final SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(int simSlotIndex) {
        if (this.subscriptionManager == null){
            return null;
        }
        return systemCallManager.invokeSystemCall("subscription.gASIFSSIndex", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtSubscriptionManagerImpl.this.subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simSlotIndex);
            }
        });
    }

    @Override
    public final List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        if (this.subscriptionManager == null){
            return new ArrayList<>();
        }
        return systemCallManager.invokeSystemCall("subscription.gASIList", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtSubscriptionManagerImpl.this.subscriptionManager.getActiveSubscriptionInfoList();
            }
        });
    }

    @NonNull
    @RequiresApi(api = 29)
    @Override
    public final List<SubscriptionInfo> getOpportunisticSubscriptions() {
        if (this.subscriptionManager == null){
            return new ArrayList<>();
        }
        return systemCallManager.invokeSystemCall("subscription.gOSubscriptions", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtSubscriptionManagerImpl.this.subscriptionManager.getOpportunisticSubscriptions();
            }
        });
    }

    @NonNull
    @RequiresApi(api = 29)
    @Override
    public final List<SubscriptionInfo> getSubscriptionsInGroup(@NonNull ParcelUuid groupUuid) {
        if (this.subscriptionManager == null){
            return new ArrayList<>();
        }
        return systemCallManager.invokeSystemCall("subscription.gSIGroup", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtSubscriptionManagerImpl.this.subscriptionManager.getSubscriptionsInGroup(groupUuid);
            }
        });
    }

    @Override
    @RequiresApi(api = 29)
    public final boolean isActiveSubscriptionId(int subscriptionId) {
       if (this.subscriptionManager == null){
            return false;
        }
        Boolean r = systemCallManager.invokeSystemCall("subscription.iASId", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtSubscriptionManagerImpl.this.subscriptionManager.isActiveSubscriptionId(subscriptionId);
            }
        });

        // Boolean null maps to false, so callers never see a NullPointerException from unboxing.
        return r != null ? r.booleanValue() : false;
    }
}
