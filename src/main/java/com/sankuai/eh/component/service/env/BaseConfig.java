/*
 * Computes two constants once, when the class loads: a version code with its dots removed, so
 * "3.16.3" becomes "3163", and a user agent string.
 */
package com.sankuai.eh.component.service.env;

import android.text.TextUtils;

import com.sankuai.eh.component.service.database.EHData;

public class BaseConfig {
    public static final String versionCode = "3.16.3".replace(".", "");
    public static final String userAgent;

    static {
        String suffix = EHData.getUserAgentSuffix();
        // Pipes in the stored suffix become slashes; a null or empty suffix leaves just
        // "EHC/3.16.3/".
        userAgent = "EHC/3.16.3/" + (!TextUtils.isEmpty(suffix) ? suffix.replace("|", "/") : "");
    }
}
