// Stand-in for Titans' URI helper.
package com.sankuai.titans;

import android.net.Uri;

public class UriKit {
    /** scheme://host/path, without query and fragment. */
    public static String basicURLString(Uri uri) {
        if (uri == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (uri.getScheme() != null) {
            sb.append(uri.getScheme()).append("://");
        }
        if (uri.getAuthority() != null) {
            sb.append(uri.getAuthority());
        }
        if (uri.getPath() != null) {
            sb.append(uri.getPath());
        }
        return sb.toString();
    }
}
