/*
 * Loads a local HTML page into LongCatKNBActivity and replays the page's bridge call by hand,
 * because Robolectric's WebView runs no script. A regex takes the argument of the page's
 * sendMessage call out of the file and hands it to the JavaScript interface the activity
 * registered. The test then checks that PublishActionCallback, registered with PublishCenter
 * beforehand, set the prompt on AICreateHelper.
 */
package com.meituan.longcat.android.common.knb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.meituan.longcat.android.conversation.aicreate.AICreateHelper;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LongCatKNBActivityTest {

    @Test
    public void aLocalPagesPublishReachesTheAppsPublishActionCallback() throws Exception {
        // The callback must be registered before the message is sent; otherwise the publish
        // reaches no listener.
        PublishCenter.getInstance().registerCallback(PublishActionCallback.INSTANCE);
        URL page = getClass().getResource("/knb/publish.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongCatKNBActivity.class)
                .putExtra("url", page.toString());
        LongCatKNBActivity activity = Robolectric.buildActivity(LongCatKNBActivity.class, intent).create().get();

        // The WebView is taken as the first child of the content frame, so a layout that wraps it
        // breaks this cast.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.toString(), shadowOf(webView).getLastLoadedUrl());
        // The host runs no JavaScript here: the page's bridge call is made as its script makes it.
        String html = new String(Files.readAllBytes(new File(page.toURI()).toPath()), StandardCharsets.UTF_8);
        // The group is greedy within one line and captures up to the last "')" on it. find() is
        // not checked, so a page without the call fails at group().
        Matcher call = Pattern.compile("sendMessage\\('(.*)'\\)").matcher(html);
        call.find();
        KNBWebCompat.Bridge bridge = (KNBWebCompat.Bridge) shadowOf(webView).getJavascriptInterface(KNBWebCompat.BRIDGE_NAME);
        // Doubled backslashes, as written inside the page's JavaScript string literal, become
        // single ones, which is the string the script itself would pass.
        bridge.sendMessage(call.group(1).replace("\\\\", "\\"));
        // Idling lets work posted by the bridge reach the callback before the assertion.
        ShadowLooper.idleMainLooper();

        assertEquals("a cat on the moon", AICreateHelper.getInstance().prompt);
    }
}
