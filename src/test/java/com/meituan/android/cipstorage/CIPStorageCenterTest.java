/*
 * Robolectric tests of the storage center. Values written through one instance are read back
 * through a new instance opened under the same name. User-scoped entries disappear when the user
 * id changes, while non-user entries stay. The SharedPreferences view applies clear before an
 * editor's puts and treats a null put as a removal. The remaining tests cover a clean trigger
 * running its registered callbacks, pre-download config parsing keeping its enable flag, and
 * parcelables and bytes round-tripping while the storage context is switched off.
 */
package com.meituan.android.cipstorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CIPStorageCenterTest {
    /**
     * Adds a fixed three-character tag on write and drops the first three characters on read, so
     * "hello" is stored as "v1:hello" and read back as "hello".
     */
    static final ICIPSerializer<String> TEXT = new ICIPSerializer<String>() {
        @Override
        public String serializeAsString(String object) {
            return "v1:" + object;
        }

        @Override
        public String deserializeFromString(String content) {
            return content.substring(3);
        }
    };

    @Test
    public void valuesOutliveTheCenterThatWroteThem() {
        Context context = RuntimeEnvironment.getApplication();
        CIPStorageCenter writer = CIPStorageCenter.instance(context, "conversation", CIPStorageCenter.MODE_MULTI_PROCESS);
        assertTrue(writer.setString("conversationId", "c-42"));
        assertTrue(writer.setLong("tokenTime", 1700000000000L));
        assertTrue(writer.setDouble("ratio", 0.1));
        assertTrue(writer.setObject("draft", "hello", TEXT));

        // Built directly rather than through instance, so every read proves the data sits in the
        // storage named "conversation" and not inside the writer object.
        CIPStorageCenter reader = new CIPStorageCenter("conversation", CIPStorageCenter.MODE_MULTI_PROCESS);
        assertEquals("c-42", reader.getString("conversationId", null));
        assertEquals(1700000000000L, reader.getLong("tokenTime", 0L));
        assertEquals(0.1, reader.getDouble("ratio", 0), 0);
        assertEquals("hello", reader.getObject("draft", TEXT, CIPStorageConfig.DEFAULT_CONFIG));
        // A key that was never written yields the given default.
        assertEquals("missing", reader.getString("other", "missing"));

        assertTrue(reader.remove("conversationId"));
        // A removal made through the reader is seen by the writer, since both address the same
        // storage.
        assertFalse(writer.isExist("conversationId"));
    }

    @Test
    public void changingTheUserDropsOnlyUserData() {
        Context context = RuntimeEnvironment.getApplication();
        CIPStorageCenter.updateUserId("1001", context);
        CIPStorageCenter center = CIPStorageCenter.instance(context, "account", CIPStorageCenter.MODE_MULTI_PROCESS);
        center.setString("token", "secret", CIPStorageConfig.USER_STORAGE);
        center.setString("consent", "yes", CIPStorageConfig.NON_USER_STORAGE);

        CIPStorageCenter.updateUserId("2002", context);

        // After switching to user 2002, the user-scoped token reads as the default while the
        // non-user consent value is kept.
        assertEquals("", center.getString("token", "", CIPStorageConfig.USER_STORAGE));
        assertEquals("yes", center.getString("consent", "", CIPStorageConfig.NON_USER_STORAGE));
        // Switching back to 1001 does not bring the token back, so the user change deleted it
        // rather than hiding it.
        CIPStorageCenter.updateUserId("1001", context);
        assertEquals("", center.getString("token", "", CIPStorageConfig.USER_STORAGE));
    }

    @Test
    public void anEditorClearsFirstThenWritesItsPuts() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = CIPStorageCenter.instance(context, "locate", CIPStorageCenter.MODE_MULTI_PROCESS).asSharedPreferences();
        prefs.edit().putString("city", "Shanghai").putString("street", "Nanjing Road").commit();

        // clear takes effect before this editor's puts, whatever order they were called in, so
        // city holds the new value and street is gone.
        prefs.edit().clear().putString("city", "Beijing").commit();
        assertEquals("Beijing", prefs.getString("city", null));
        assertFalse(prefs.contains("street"));

        // Putting null for a key removes that key.
        prefs.edit().putString("city", null).commit();
        assertFalse(prefs.contains("city"));
    }

    @Test
    public void aCleanTriggerRunsItsCallbacksAndReturns() {
        final int[] calls = {0};
        CIPSStrategy.lruCallbacks.put(7, () -> {
            calls[0]++;
            return null;
        });
        // The callback lives in a static map under key 7, so finally removes it even if run
        // throws, leaving other tests unaffected.
        try {
            new CIPSStrategy.CleanTriggerTask().run();
        } finally {
            CIPSStrategy.lruCallbacks.remove(7);
        }
        // The single run of the task called the registered callback exactly once.
        assertEquals(1, calls[0]);
    }

    @Test
    public void aPreDownloadEntryKeepsItsEnableFlag() throws Exception {
        JSONObject entry = new JSONObject("{\"enable\":true}");
        assertTrue(new CIPSStrategyController().parsePreDownloadConfigs(Collections.singletonMap("mrn", entry)).get("mrn").enable);
    }

    @Test
    public void parcelsAndBytesSurviveTheSharedPreferencesFallback() {
        CIPStorageCenter.init(RuntimeEnvironment.getApplication());
        // This static switch is turned off for this test only and restored in finally, so later
        // tests see it on again.
        CIPStorageContext.enabled = false;
        try {
            CIPStorageCenter center = new CIPStorageCenter("parcels", CIPStorageCenter.MODE_MULTI_PROCESS);
            assertTrue(center.setParcelable("point", new Point(200, -1)));
            assertEquals(new Point(200, -1), center.getParcelable("point", Point.CREATOR));
            // Mixes zero with negative signed bytes, so the check compares stored values exactly
            // as bytes.
            byte[] bytes = {0, (byte) 0xC8, -1};
            assertTrue(center.setBytes("raw", bytes));
            assertArrayEquals(bytes, center.getBytes("raw", null));
        } finally {
            CIPStorageContext.enabled = true;
        }
    }
}
