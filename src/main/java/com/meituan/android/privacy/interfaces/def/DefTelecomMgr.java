/*
 * Exposes call-state and phone-account queries through MtTelecomManager. When the platform
 * TelecomManager is unavailable, each method degrades to null, false, an empty list or a no-op.
 * Construction goes through DefBaseMgr to obtain appContext, then looks up the telecom service
 * once. Every method afterwards checks that single field before forwarding the call unchanged. The
 * RequiresApi levels vary per method from LOLLIPOP to Q, and the null checks here do not guard
 * against running on an older SDK.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtTelecomManager;

import java.util.ArrayList;
import java.util.List;

public class DefTelecomMgr extends DefBaseMgr implements MtTelecomManager {
    /**
     * Null when appContext is null or getSystemService throws; it is the only state the methods
     * share.
     */
    public TelecomManager telecomManager;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DefTelecomMgr(Context c, String permission) {
        super(c);
        if (appContext != null) {
            try {
                // Exceptions are swallowed so that a failed lookup leaves an inert but usable
                // object.
                telecomManager = (TelecomManager) appContext.getSystemService(Context.TELECOM_SERVICE);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("MissingPermission")
    public final void showInCallScreen(boolean showDialpad) {
        // With no service, the in-call screen request is dropped silently.
        if (telecomManager != null) {
            telecomManager.showInCallScreen(showDialpad);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    public final List<PhoneAccountHandle> getCallCapablePhoneAccounts() {
        // Returns a fresh empty list rather than null when there is no service, matching
        // getSelfManagedPhoneAccounts.
        return telecomManager == null ? new ArrayList<PhoneAccountHandle>() : telecomManager.getCallCapablePhoneAccounts();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    public final PhoneAccountHandle getDefaultOutgoingPhoneAccount(String uriScheme) {
        return telecomManager == null ? null : telecomManager.getDefaultOutgoingPhoneAccount(uriScheme);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    public final String getLine1Number(PhoneAccountHandle accountHandle) {
        // Null here means either no service or no number from the platform; callers cannot tell
        // which.
        return telecomManager == null ? null : telecomManager.getLine1Number(accountHandle);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint("MissingPermission")
    public final List<PhoneAccountHandle> getSelfManagedPhoneAccounts() {
        return telecomManager == null ? new ArrayList<PhoneAccountHandle>() : telecomManager.getSelfManagedPhoneAccounts();
    }

    @Override
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @SuppressLint("MissingPermission")
    public final PhoneAccountHandle getUserSelectedOutgoingPhoneAccount() {
        // Nullable both when no service exists and when the platform has no selected account.
        return telecomManager == null ? null : telecomManager.getUserSelectedOutgoingPhoneAccount();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    public final String getVoiceMailNumber(PhoneAccountHandle accountHandle) {
        return telecomManager == null ? null : telecomManager.getVoiceMailNumber(accountHandle);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("MissingPermission")
    public final boolean isInCall() {
        // The boolean queries all use && so a missing service reads as false; for example,
        // isInCall() then reports no call.
        return telecomManager != null && telecomManager.isInCall();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint("MissingPermission")
    public final boolean isInManagedCall() {
        return telecomManager != null && telecomManager.isInManagedCall();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    @SuppressLint("MissingPermission")
    public final boolean isTtySupported() {
        return telecomManager != null && telecomManager.isTtySupported();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("MissingPermission")
    public final boolean isVoiceMailNumber(PhoneAccountHandle accountHandle, String number) {
        // Also false with no service, so in that case a real voicemail number is reported as not
        // one.
        return telecomManager != null && telecomManager.isVoiceMailNumber(accountHandle, number);
    }
}
