package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msi.bean.StringRequestData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsiApiRegistryTest {

    private static JSONObject call(ApiPortal portal, String body) throws Exception {
        StringRequestData.Builder builder = new StringRequestData.Builder();
        builder.body = body;
        builder.timestamp = System.currentTimeMillis();
        return new JSONObject(portal.syncInvoke(builder.build()));
    }

    @Test
    public void canIUseIsDispatchedByNameAndAnswersFromTheRegistry() throws Exception {
        ApiPortal portal = new ApiPortal.Builder().build();
        JSONObject known = call(portal, "{\"name\":\"canIUse\",\"scope\":\"default\",\"callbackId\":\"1\","
                + "\"args\":{\"schema\":\"isIgnoringBatteryOptimizations\"}}");
        assertEquals(0, known.getInt("code"));
        assertEquals("1", known.getString("callbackId"));
        assertTrue(known.getJSONObject("data").getBoolean("result"));

        JSONObject unknown = call(portal, "{\"name\":\"canIUse\",\"args\":{\"schema\":\"noSuchApi\"}}");
        assertFalse(unknown.getJSONObject("data").getBoolean("result"));
    }

    @Test
    public void anUnregisteredNameIsAnsweredNotFound() throws Exception {
        JSONObject response = call(new ApiPortal.Builder().build(), "{\"name\":\"noSuchApi\",\"args\":{}}");
        assertEquals(404, response.getInt("code"));
    }
}
