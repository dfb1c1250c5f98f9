/*
 * Wraps Android's TelecomManager so that each call-state and phone-account query runs inside a
 * MtSystemCallManager.SystemCall passed to invokeSystemCall, tagged with a short key, the caller
 * name and {"Phone.bans"}. The constructor resolves the service from the application context and
 * silently leaves it null on failure. When it is null, methods return null, false or nothing
 * without touching the system. Boolean results are unboxed with null treated as false.
 * isVoiceMailNumber is the only method that goes through invokeSystemCallWithFlag, and it passes
 * false.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtTelecomManager;

import java.util.List;

public class MtTelecomManagerImpl implements MtTelecomManager {
    /**
     * Forwarded as the caller argument on every invokeSystemCall here.
     */
    public String callerName;
    public MtSystemCallManager systemCallManager;
    /**
     * Null when the constructor's lookup threw; checked at the top of every method.
     */
    public TelecomManager telecomManager;
    
    @RequiresApi(api = 21)
    public MtTelecomManagerImpl(@NonNull Context context, @NonNull String callerName) {
        this.callerName = callerName;
        this.systemCallManager = new MtSystemCallManager();
        try {
            // There is no null check on context. A null context throws NullPointerException inside
            // this try, which is swallowed, leaving telecomManager null.
            this.telecomManager = (TelecomManager) context.getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
        }catch (Exception e){}

    }

    @RequiresApi(api = 23)
    @SuppressLint("MissingPermission")
    @Override
    public final List<PhoneAccountHandle> getCallCapablePhoneAccounts() {
        // Unlike the subscription wrapper, list queries here return null rather than an empty list
        // when the service is missing.
        if (this.telecomManager == null)
            return null;
        // The lambda reads telecomManager through the outer instance when it runs, not when the
        // SystemCall is created.
        return  systemCallManager.invokeSystemCall("telecom.gCCPAccounts", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtTelecomManagerImpl.this.telecomManager.getCallCapablePhoneAccounts();
            }
        });
    }

    @RequiresApi(api = 23)
    @SuppressLint("MissingPermission")
    @Override
    public final PhoneAccountHandle getDefaultOutgoingPhoneAccount(String uriScheme) {
        if (this.telecomManager == null)
            return null;
        return  systemCallManager.invokeSystemCall("telecom.gDOPAccount", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                // uriScheme is captured from the parameter and passed through unchanged.
                return MtTelecomManagerImpl.this.telecomManager.getDefaultOutgoingPhoneAccount(uriScheme);
            }
        });
    }

    @RequiresApi(api = 23)
    @SuppressLint("MissingPermission")
    @Override
    public final String getLine1Number(PhoneAccountHandle phoneAccountHandle) {
        if (this.telecomManager == null)
            return null;
        return  systemCallManager.invokeSystemCall("telecom.gL1Number", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                // phoneAccountHandle is forwarded as given; this method adds no validation of it.
                return MtTelecomManagerImpl.this.telecomManager.getLine1Number(phoneAccountHandle);
            }
        });
    }
    
    @RequiresApi(api = 26)
    @SuppressLint("MissingPermission")
    @Override
    public final List<PhoneAccountHandle> getSelfManagedPhoneAccounts() {
        if (this.telecomManager == null)
            return null;
        return  systemCallManager.invokeSystemCall("telecom.gSMPAccounts", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtTelecomManagerImpl.this.telecomManager.getSelfManagedPhoneAccounts();
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Nullable
    @RequiresApi(api = 29)
    @Override
    public final PhoneAccountHandle getUserSelectedOutgoingPhoneAccount() {
        if (this.telecomManager == null)
            return null;
        return  systemCallManager.invokeSystemCall("telecom.gUSOPAccount", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtTelecomManagerImpl.this.telecomManager.getUserSelectedOutgoingPhoneAccount();
            }
        });
    }

    @RequiresApi(api = 23)
    @SuppressLint("MissingPermission")
    @Override
    public final String getVoiceMailNumber(PhoneAccountHandle accountHandle) {
        if (this.telecomManager == null)
            return null;
        return  systemCallManager.invokeSystemCall("telecom.gVMNumber", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtTelecomManagerImpl.this.telecomManager.getVoiceMailNumber(accountHandle);
            }
        });
    }

    @RequiresApi(api = 21)
    @SuppressLint("MissingPermission")
    @Override
    public final boolean isInCall() {
        if (this.telecomManager == null)
            return false;
        Boolean r =  systemCallManager.invokeSystemCall("telecom.iICall", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtTelecomManagerImpl.this.telecomManager.isInCall();
            }
        });

        // null becomes false, the same answer given when the service is absent.
        return r != null ? r.booleanValue() : false;
    }

    @RequiresApi(api = 26)
    @SuppressLint("MissingPermission")
    @Override
    public final boolean isInManagedCall() {
        if (this.telecomManager == null)
            return false;
        Boolean r = systemCallManager.invokeSystemCall("telecom.iIMCall", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtTelecomManagerImpl.this.telecomManager.isInManagedCall();
            }
        });

        // Same null-to-false rule as isInCall.
        return r != null ? r.booleanValue() : false;
    }

    @RequiresApi(api = 28)
    @SuppressLint("MissingPermission")
    @Override
    public final boolean isTtySupported() {
        if (this.telecomManager == null)
            return false;
        Boolean r =  systemCallManager.invokeSystemCall("telecom.iTSupported", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtTelecomManagerImpl.this.telecomManager.isTtySupported();
            }
        });

        return r != null ? r.booleanValue() : false;
    }

    @RequiresApi(api = 23)
    @SuppressLint("MissingPermission")
    @Override
    public final boolean isVoiceMailNumber(PhoneAccountHandle accountHandle, String number) {
        if (this.telecomManager == null)
            return false;
        // Uses the flag-taking variant with false as its last argument, unlike the other methods
        // in this class, which call invokeSystemCall.
        Boolean r =  systemCallManager.invokeSystemCallWithFlag("telecom.iVMNumber", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                return MtTelecomManagerImpl.this.telecomManager.isVoiceMailNumber(accountHandle, number);
            }
        }, false);
        // A null result maps to false, as in the other boolean queries.
        return r != null ? r.booleanValue() : false;
    }

    @RequiresApi(api = 21)
    @SuppressLint("MissingPermission")
    @Override
    public final void showInCallScreen(boolean showDialpad) {
        if (this.telecomManager == null)
            return ;
        // The return value is ignored because showInCallScreen only triggers an action.
        systemCallManager.invokeSystemCall("telecom.sICScreen", this.callerName, new String[]{"Phone.bans"}, new MtSystemCallManager.SystemCall() {
            public final Object call()  {
                MtTelecomManagerImpl.this.telecomManager.showInCallScreen(showDialpad);
                // SystemCall.call must return an Object, so the void system call is followed by an
                // explicit null.
                return null;
            }
        });
    }
}
