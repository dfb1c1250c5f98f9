/*
 * Looks up the optional OAuth, operator-login, relation and operator-dialog modules through the
 * service loader and forwards calls to them. Each synchronized getter loads its provider on first
 * use and caches it in a volatile field. The wrappers fetch the provider and fall back to a
 * neutral result when no module is registered: a null intent, an empty phone string, -999 for
 * state, false for flags, or a skipped call.
 */
package com.meituan.passport.utils;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.meituan.passport.interfaces.OAuthProvider;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.interfaces.RelationInterface;

public final class ServiceLoaderUtils {
    public static volatile OAuthProvider oAuthProvider = null;
    public static volatile OperatorProvider operatorProvider = null;
    public static volatile RelationInterface relationInterface = null;
    public static volatile OperatorLoginDialogProvider operatorLoginDialogProvider = null;

    public ServiceLoaderUtils() {
    }

    /**
     * Returns null when no OAuth module is registered, so callers must check before starting an
     * activity.
     */
    public static Intent getOAuthLoginIntent(String type) {
        OAuthProvider provider = getOAuthProvider();
        return provider != null ? provider.createOAuthLoginIntent(type) : null;
    }

    public static String getSecurityPhone() {
        OperatorProvider provider = getOperatorProvider();
        return provider != null ? provider.getChinaMobileSecurityPhone() : "";
    }

    public static int getPreloginState() {
        OperatorProvider provider = getOperatorProvider();
        // -999 is returned when no operator module is registered.
        return provider != null ? provider.getPreloginState() : -999;
    }

    public static String getSecurityPhoneSceneType() {
        OperatorProvider provider = getOperatorProvider();
        return provider != null ? provider.getSecurityPhoneSceneType() : "";
    }

    /**
     * Does nothing when no operator module is registered, so the callback is then never passed on
     * or invoked.
     */
    public static void preLogin(String scene, LoginActivity.PreLoginCallback callback) {
        OperatorProvider provider = getOperatorProvider();
        if (provider != null) {
            provider.initAndPreLogin(scene, callback);
        }

    }

    /**
     * Delegates directly to preLogin with the same scene and callback.
     */
    public static void prefetchPhoneNumber(String scene, LoginActivity.PreLoginCallback callback) {
        preLogin(scene, callback);
    }

    /**
     * Synchronized so concurrent first calls load once; a null load is not cached, so every later
     * call tries the loader again until a provider is found. The other getters below work the same
     * way.
     */
    public static synchronized OperatorLoginDialogProvider getOperatorLoginDialogProvider() {
        if (operatorLoginDialogProvider == null) {
            operatorLoginDialogProvider =
                    ServiceLoaderUtilsBase.loadProvider(OperatorLoginDialogProvider.class,
                            "passport.operatorlogin.dialog");
        }

        return operatorLoginDialogProvider;
    }

    public static synchronized OAuthProvider getOAuthProvider() {
        if (oAuthProvider == null) {
            oAuthProvider = ServiceLoaderUtilsBase.loadProvider(OAuthProvider.class,
                    "passport.oauthlogin");
        }

        return oAuthProvider;
    }

    public static synchronized OperatorProvider getOperatorProvider() {
        if (operatorProvider == null) {
            operatorProvider = ServiceLoaderUtilsBase.loadProvider(OperatorProvider.class,
                    "passport.operatorlogin");
        }

        return operatorProvider;
    }

    public static synchronized RelationInterface getRelationInterface() {
        if (relationInterface == null) {
            relationInterface = ServiceLoaderUtilsBase.loadProvider(RelationInterface.class,
                    "passport.relation");
        }

        return relationInterface;
    }

    public static void onOAuthActivityResult(Fragment fragment, String type, int requestCode, int resultCode, Intent data) {
        OAuthProvider provider = getOAuthProvider();
        if (provider != null) {
            provider.onActivityResult(fragment, type, requestCode, resultCode, data);
        }

    }

    public static boolean shouldShowThirdLogin() {
        OAuthProvider provider = getOAuthProvider();
        // Returns false when no OAuth module is registered.
        return provider != null && provider.showThirdLogin();
    }

    /** China Mobile one-key login can run: an operator provider supports it and has the SIM's masked number. */
    public static boolean isChinaMobileAvailable() {
        OperatorProvider provider = getOperatorProvider();
        return provider != null && provider.supportOperatorLogin()
                && !android.text.TextUtils.isEmpty(provider.getChinaMobileSecurityPhone());
    }

    /**
     * Unlike isChinaMobileAvailable, this does not require a masked phone number to be present.
     */
    public static boolean isOperatorLoginSupported() {
        OperatorProvider provider = getOperatorProvider();
        return provider != null && provider.supportOperatorLogin();
    }
}
