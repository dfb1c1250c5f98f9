/*
 * Static helpers that keep a per-context text and launch a share screen wired to a local broadcast
 * receiver. Texts live in a SparseArray keyed by Context.hashCode(); nothing in this class creates
 * that map, so puts are dropped while it is null, and clearContextTexts drops it again.
 * startShareWithReceiver tags the intent with the activity's hash and registers a receiver for
 * that same action.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sankuai.android.share.interfaces.BlueAppShareListener;
import com.sankuai.android.share.keymodule.SharePanel.ShareBroadcastReceiver;
import com.sankuai.android.share.util.ShareTask;

public class ShareHelper {
    public static SparseArray<String> contextTexts;
    public static BlueAppShareListener shareListener;
    public static ShareTask shareTask;

    /**
     * Returns "" when the map is missing, holds no entry for the context, or holds an empty text.
     */
    public static String getContextText(Context context) {
        if (contextTexts == null) {
            return "";
        }
        // Keys are hash codes, so two contexts with equal hashes share a single entry.
        String text = contextTexts.get(context.hashCode(), "");
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public static void putContextTextRes(Context context, @StringRes int ridtext) {
        putContextText(context, context.getString(ridtext));
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public static void putContextText(Context context, String contextText) {
        int code = context.hashCode();
        // While the map is null the text is silently dropped.
        if (contextTexts != null) {
            contextTexts.put(code, contextText);
        }
    }

    public static void startShareWithReceiver(Activity activity, Intent intent) {
        // A null or finishing activity gets no receiver and no started screen.
        if (activity != null && !activity.isFinishing()) {
            // The same string is the "filter" extra and the receiver's action, so a local
            // broadcast with that action reaches only this receiver.
            String filter = Integer.toString(activity.hashCode());
            // Restricts the intent to this app's own package.
            intent.setPackage(activity.getPackageName());
            intent.putExtra("filter", filter);
            ShareBroadcastReceiver mBroadcastReceiver = new ShareBroadcastReceiver(activity);
            IntentFilter intentFilter = new IntentFilter(filter);
            // Registered before startActivity so the receiver exists before the started screen
            // runs; it is unregistered here only when the start fails.
            LocalBroadcastManager.getInstance(activity).registerReceiver(mBroadcastReceiver, intentFilter);

            // Start failures are swallowed and the receiver is unregistered.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mBroadcastReceiver);
            }

        }
    }

    /**
     * After this, puts are dropped and gets return "" until something sets a new map.
     */
    public static void clearContextTexts() {
        if (contextTexts != null) {
            contextTexts = null;
        }
    }
}
