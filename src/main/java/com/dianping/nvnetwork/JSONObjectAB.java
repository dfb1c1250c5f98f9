/*
 * Parses a JSON config and, when it has a sharkABTest key, changes how typed lookups resolve. The
 * constructor reads the expiry (sharkABTestExpires, default Long.MAX_VALUE) and checks whether
 * NVGlobal.appVersion() appears in sharkABTestClientVersion. isAbTestActive combines these with
 * the load time, and the four opt overrides check it on each call. When active, a name resolves to
 * name_old if present, else to the fallback if name_invalid exists, else to name.
 */
package com.dianping.nvnetwork;

import android.support.v4.media.a_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.networklog.Logan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectAB extends JSONObject {
    public long abTestExpires;
    public boolean hasAbTest = false;
    /**
     * Fixed at construction and compared with abTestExpires, so an object never becomes active
     * later just because wall time passes.
     */
    public long loadTime = System.currentTimeMillis();
    public boolean versionValid = false;

    public JSONObjectAB(@NonNull String json) throws JSONException {
        super(json);
        this.hasAbTest = has("sharkABTest");
        if (this.hasAbTest) {
            // super is required here: hasAbTest is already true and versionValid still false, so
            // the overridden lookup would see an active test and could read
            // sharkABTestExpires_old.
            this.abTestExpires = super.optLong("sharkABTestExpires", Long.MAX_VALUE);
            try {
                JSONArray versions = super.optJSONArray("sharkABTestClientVersion");
                // A missing version list counts as valid; otherwise the version is valid only if
                // some entry equals the app version.
                if (versions != null) {
                    int i = 0;
                    while (true) {
                        if (i >= versions.length()) {
                            break;
                        } else if (versions.getString(i).equals(NVGlobal.appVersion())) {
                            this.versionValid = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                } else {
                    this.versionValid = true;
                }
            } catch (Exception e) {
                StringBuilder builder = a_2.r(e, "isVersionValid has some error: ");
                builder.append(e.getMessage());
                Logan.w(builder.toString(), 4);
                this.versionValid = true;
            }
        }
    }

    public final boolean isAbTestActive() {
        // Active when a test exists and either it expired before load or this app version is
        // unlisted; for example, expires 1000 and loadTime 2000 make it active.
        return this.hasAbTest && (this.loadTime > this.abTestExpires || !this.versionValid);
    }

    @Override
    public final boolean optBoolean(@Nullable String name, boolean fallback) {
        if (isAbTestActive()) {
            String oldKey = name + "_old";
            if (has(oldKey)) {
                return super.optBoolean(oldKey, fallback);
            }
            if (has(name + "_invalid")) {
                return fallback;
            }
            return super.optBoolean(name, fallback);
        }
        return super.optBoolean(name, fallback);
    }

    @Override
    public final int optInt(@Nullable String name, int fallback) {
        if (isAbTestActive()) {
            String oldKey = name + "_old";
            if (has(oldKey)) {
                return super.optInt(oldKey, fallback);
            }
            if (has(name + "_invalid")) {
                return fallback;
            }
            return super.optInt(name, fallback);
        }
        return super.optInt(name, fallback);
    }

    @Override
    @Nullable
    public final JSONArray optJSONArray(@Nullable String name) {
        if (isAbTestActive()) {
            String oldKey = name + "_old";
            if (has(oldKey)) {
                return super.optJSONArray(oldKey);
            }
            // For arrays the "invalid" case yields null, since this method has no fallback
            // argument.
            if (has(name + "_invalid")) {
                return null;
            }
            return super.optJSONArray(name);
        }
        return super.optJSONArray(name);
    }

    @Override
    public final long optLong(@Nullable String name, long fallback) {
        if (isAbTestActive()) {
            String oldKey = name + "_old";
            if (has(oldKey)) {
                return super.optLong(oldKey, fallback);
            }
            if (has(name + "_invalid")) {
                return fallback;
            }
            return super.optLong(name, fallback);
        }
        return super.optLong(name, fallback);
    }
}
