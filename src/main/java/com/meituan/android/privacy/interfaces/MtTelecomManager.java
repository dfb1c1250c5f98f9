/*
 * Declares telecom queries mirroring android.telecom.TelecomManager. They cover which phone
 * accounts can place calls, which account is the default or user-chosen for outgoing calls,
 * whether a call is in progress, voicemail and line numbers per account, and showing the in-call
 * screen. Every method carries RequiresPermission("Phone.bans") and an API bound between 21
 * (LOLLIPOP) and 29 (Q). A call on an older device therefore needs a Build.VERSION.SDK_INT check
 * first.
 */
package com.meituan.android.privacy.interfaces;

import android.os.Build;
import android.telecom.PhoneAccountHandle;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.List;

public interface MtTelecomManager {
    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission("Phone.bans")
    List<PhoneAccountHandle> getCallCapablePhoneAccounts();

    @RequiresApi(api = Build.VERSION_CODES.O)
    @RequiresPermission("Phone.bans")
    List<PhoneAccountHandle> getSelfManagedPhoneAccounts();

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @RequiresPermission("Phone.bans")
    PhoneAccountHandle getUserSelectedOutgoingPhoneAccount();

    /**
     * uriScheme selects the account by scheme, for example "tel" or "sip". The result can be null
     * when no default account is set for that scheme.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission("Phone.bans")
    PhoneAccountHandle getDefaultOutgoingPhoneAccount(String uriScheme);

    @RequiresApi(api = Build.VERSION_CODES.O)
    @RequiresPermission("Phone.bans")
    boolean isInManagedCall();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @RequiresPermission("Phone.bans")
    boolean isInCall();

    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission("Phone.bans")
    boolean isVoiceMailNumber(PhoneAccountHandle accountHandle, String number);

    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission("Phone.bans")
    String getVoiceMailNumber(PhoneAccountHandle accountHandle);

    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission("Phone.bans")
    String getLine1Number(PhoneAccountHandle accountHandle);

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @RequiresPermission("Phone.bans")
    void showInCallScreen(boolean showDialpad);

    @RequiresApi(api = Build.VERSION_CODES.P)
    @RequiresPermission("Phone.bans")
    boolean isTtySupported();
}
