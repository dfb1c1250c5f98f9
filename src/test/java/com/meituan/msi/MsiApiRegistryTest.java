/*
 * Sends JSON request bodies through an ApiPortal's synchronous entry point and parses the JSON
 * replies, so an API is chosen by the name field. canIUse answers true for a known schema and
 * false for an unknown one. An unregistered name gets code 404. showModal fails when the activity
 * context reports a paused activity.
 */
package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.meituan.msi.bean.StringRequestData;
import com.meituan.msi.context.IActivityContext;
import com.meituan.msi.context.IActivityResultCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsiApiRegistryTest {

    /**
     * Wraps the body with the current time in a request, invokes it synchronously and parses the
     * returned string. A reply that is not JSON makes the JSONObject constructor throw.
     */
    private static JSONObject call(ApiPortal portal, String body) throws Exception {
        StringRequestData.Builder builder = new StringRequestData.Builder();
        builder.body = body;
        builder.timestamp = System.currentTimeMillis();
        return new JSONObject(portal.syncInvoke(builder.build()));
    }

    @Test
    public void canIUseIsDispatchedByNameAndAnswersFromTheRegistry() throws Exception {
        ApiPortal portal = new ApiPortal.Builder().build();
        // The callbackId sent must come back unchanged in the reply.
        JSONObject known = call(portal, "{\"name\":\"canIUse\",\"scope\":\"default\",\"callbackId\":\"1\","
                + "\"args\":{\"schema\":\"isIgnoringBatteryOptimizations\"}}");
        assertEquals(0, known.getInt("code"));
        assertEquals("1", known.getString("callbackId"));
        assertTrue(known.getJSONObject("data").getBoolean("result"));

        // Scope and callbackId are left out here, and the call is still routed by name alone.
        JSONObject unknown = call(portal, "{\"name\":\"canIUse\",\"args\":{\"schema\":\"noSuchApi\"}}");
        assertFalse(unknown.getJSONObject("data").getBoolean("result"));
    }

    @Test
    public void anUnregisteredNameIsAnsweredNotFound() throws Exception {
        JSONObject response = call(new ApiPortal.Builder().build(), "{\"name\":\"noSuchApi\",\"args\":{}}");
        assertEquals(404, response.getInt("code"));
    }

    @Test
    public void showModalOnAPausedPageFails() throws Exception {
        // The activity is created, resumed and then paused, so its lifecycle reports STARTED when
        // showModal checks it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().pause().get();
        ApiPortal.Builder builder = new ApiPortal.Builder();
        // Only the activity getters and getLifecycleState feed the check. startActivityForResult
        // does nothing in this stub.
        builder.innerContext.activityContext = new IActivityContext() {
            @Override public void startActivityForResult(int requestCode, Intent intent, IActivityResultCallBack callBack) { }
            @Override public Activity getActivity() { return activity; }
            @Override public Context getContext() { return activity; }
            @Override public Lifecycle.State getLifecycleState() { return activity.getLifecycle().getCurrentState(); }
        };
        JSONObject response = call(builder.build(), "{\"name\":\"showModal\",\"args\":{\"title\":\"t\",\"content\":\"c\"}}");
        // The failure comes back in the msg field of the reply rather than as a thrown exception.
        assertEquals("fail to show dialog in background", response.getString("msg"));
    }
}
