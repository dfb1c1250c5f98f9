/*
 * From a signed-in conversation, opens settings, taps the agreements row and checks that the
 * agreements screen shows eight clickable rows by id. It then checks that two of those rows open
 * their pages in different containers. Rows are read from AndroidHost.texts, where a shown,
 * clickable view with an id appears as "[id]" followed by its text. A row that is hidden or not
 * clickable therefore fails the check. A fresh server and cleared cold-start preferences per test
 * keep state from leaking.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meituan.longcat.android.common.knb.LongCatKNBActivity;
import com.meituan.longcat.android.common.webview.WebViewActivity;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.setting.AgreementActivity;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import apiserver.LongcatApiServer;

/** Settings' agreements row lists the legal documents, and a tapped document opens its page. */
@RunWith(RobolectricTestRunner.class)
public class AgreementsPageTest {
    private LongcatApiServer server;

    @Before
    public void startServer() throws Exception {
        server = LongcatApiServer.start("agi.example");
    }

    @After
    public void tearDown() {
        server.stop();
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void theAgreementsListOpensEachTappedDocumentsPage() throws Exception {
        ConversationActivity conversation = AndroidHost.signedInConversation();
        Activity settings = AndroidHost.openSettings(conversation);
        AndroidHost.tap(settings, "ll_service_agreement");
        // nextStarted returns the intent the tap asked Android to start, and launch then creates
        // that activity here.
        Activity agreements = AndroidHost.launch(AndroidHost.nextStarted());
        assertEquals(AgreementActivity.class, agreements.getClass());
        String shown = String.join("\n", AndroidHost.texts(agreements));
        for (String row : Arrays.asList("ll_privacy_policy", "ll_privacy_permission_list", "ll_personal_info_collection",
                "ll_third_party_sharing", "ll_ai_algorithm_notice", "ll_user_service", "ll_minor_privacy", "ll_longcat_qualification")) {
            // The brackets stop one id from matching inside a longer one: "[ll_privacy_policy]"
            // does not match a line starting "[ll_privacy_policy_x]". On failure, the whole screen
            // text goes into the message.
            assertTrue(row + " in " + shown, shown.contains("[" + row + "]"));
        }

        // the privacy policy opens in the plain web screen
        AndroidHost.tap(agreements, "ll_privacy_policy");
        WebViewActivity policy = (WebViewActivity) AndroidHost.launch(AndroidHost.nextStarted());
        // getLastLoadedUrl gives the URL last passed to loadUrl on the screen's WebView.
        assertEquals("https://assistant-site.example/privacy/zh/privacy-policy/", shadowOf(policy.webView).getLastLoadedUrl());

        // the permission list opens in the hybrid container
        AndroidHost.tap(agreements, "ll_privacy_permission_list");
        Activity permissions = AndroidHost.launch(AndroidHost.nextStarted());
        assertEquals(LongCatKNBActivity.class, permissions.getClass());
        // The hybrid container's WebView is taken as the first child of the content frame. A
        // different view first in that frame would make the cast fail.
        WebView web = (WebView) ((ViewGroup) permissions.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://static-pages.example/html/1760684757994_c2c67b/index.html", shadowOf(web).getLastLoadedUrl());
    }
}
