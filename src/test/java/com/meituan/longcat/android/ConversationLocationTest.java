/*
 * Robolectric tests that a message sent from the conversation screen carries the device location
 * in its JSON extension only when location is granted, plus one check on LocationInfo's coordinate
 * text. sendFromTheConversationScreen sets permissions, opens a signed-in conversation and creates
 * a new one. It then swaps ConnectManager.replyStream so each outgoing IMMessage lands in sent,
 * sends a text, and feeds simulated GPS positions until one message is captured. It returns that
 * message's extension.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.net.models.conversation.LocationInfo;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.sankuai.xm.im.connection.ConnectManager;
import com.sankuai.xm.im.message.bean.IMMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import apiserver.LongcatApiServer;

/** A message sent from the conversation screen carries the host's location only while location is granted. */
@RunWith(RobolectricTestRunner.class)
// The location SDK keeps the first Application of the process (MTLocationManager.init runs once), while Robolectric
// gives each test a new one in the same process: the granted case runs first, while the SDK follows its own app.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConversationLocationTest {
    /**
     * Synchronized because replyStream may be called off the test thread while the loop below
     * reads its size.
     */
    private final List<IMMessage> sent = Collections.synchronizedList(new ArrayList<>());

    private LongcatApiServer server;

    @Before
    public void startServer() throws Exception {
        server = LongcatApiServer.start("agi.example");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing replyStream keeps this capture from serving a later test.
        ConnectManager.replyStream = null;
        ColdStartSP.preferences.edit().clear().commit();
    }

    private JSONObject sendFromTheConversationScreen(boolean granted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Empties hasSysPermissions so no permission result from an earlier test carries into this
        // one.
        PermissionGuard.Instance.INSTANCE.hasSysPermissions.clear();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!granted) {
            shadowOf(app).denyPermissions(location);
        }
        ConversationActivity conversation = AndroidHost.signedInConversation();
        if (granted) {
            // granted once the conversation screen is up (the start flow resets earlier grants)
            shadowOf(app).grantPermissions(location);
        }
        List<Boolean> created = new ArrayList<>();
        conversation.presenter.createNewConversation(created::add);
        // Up to 300 rounds of idle plus a 10 ms sleep, about 3 s, for the new conversation; this
        // wait is not asserted.
        for (int i = 0; i < 300 && created.isEmpty(); i++) {
            AndroidHost.idle();
            Thread.sleep(10);
        }
        ConnectManager.replyStream = message -> {
            sent.add(message);
            return Collections.emptyList();
        };

        // The text is sent through the activity directly rather than through the input panel, with
        // the remaining arguments empty or false.
        conversation.onSendMessage("where am I", false, false, new ArrayList<>(), "", null, null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        // Up to 400 rounds, each idling, moving the looper on 20 ms and sleeping 5 ms; rounds 0,
        // 25, 50 and so on report a location, every 25 × 20 ms = 500 ms of looper time.
        for (int i = 0; i < 400 && sent.isEmpty(); i++) {
            if (i % 25 == 0) {
                // the host's GPS reports a fix every half second
                fix.setTime(System.currentTimeMillis());
                shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(new Location(fix));
            }
            AndroidHost.idle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // Exactly one message must have been captured; its extension is the JSON the tests read.
        assertEquals(1, sent.size());
        return new JSONObject(sent.get(0).getExtension());
    }

    @Test
    public void coordinatesKeepTheirDecimalPointInACommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Germany's locale writes decimals with a comma, so locale formatting would give
            // 39,9042. The expected string keeps dots and puts longitude before latitude.
            LocationInfo info = LocationInfo.fromExtraInfo("{}", 39.9042, 116.4074);
            assertEquals("116.4074,39.9042", new JSONObject(info.toJsonString()).getString("location"));
        } finally {
            // The default locale is process-wide, so it is restored even when the assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void deniedLocationLeavesTheMessageWithoutOne() throws Exception {
        assertFalse(sendFromTheConversationScreen(false).has("locationInfo"));
    }

    @Test
    public void carriesTheHostCoordinatesWhileLocationIsGranted() throws Exception {
        // the host gives coordinates only (no reverse-geocoded address), so the message carries those
        JSONObject locationInfo = sendFromTheConversationScreen(true).getJSONObject("locationInfo");
        assertEquals("116.4074,39.9042", locationInfo.getString("location"));
        assertEquals("1", locationInfo.getString("coordinates"));
        assertFalse(locationInfo.has("city"));
    }
}
