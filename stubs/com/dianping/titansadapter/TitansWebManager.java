// Stands in for the Titans web container's manager (web engine): the container's user-agent suffix.
package com.dianping.titansadapter;

public final class TitansWebManager {
    private TitansWebManager() {
    }

    /** The web container's user-agent part. */
    public static String ua() {
        return "TitansX/20.0.1";
    }
}
