/*
 * Receives an event for the privacy screen. Whatever the name, scope or data, it opens
 * ConversationActivity and finishes that screen.
 */
package com.meituan.longcat.android.splash;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.msi.event.IEventReceiver;

public final class PrivacyEventReceiver implements IEventReceiver {

    public final PrivacyAgreementActivity activity;

    public PrivacyEventReceiver(final PrivacyAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(String name, String scope, JsonObject data, String sdkType) {
        //收到登录事件
        activity.startActivity(new Intent(activity, ConversationActivity.class));
        // Finishing removes the privacy screen, so Back from the conversation screen does not
        // return to it.
        activity.finish();
    }
}
