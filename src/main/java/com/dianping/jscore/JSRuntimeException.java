/*
 * RuntimeException whose message is passed through getStackString, so every instance's message
 * ends with the STACK_STRING marker.
 */
package com.dianping.jscore;

import androidx.annotation.Keep;

@Keep
public class JSRuntimeException extends RuntimeException {
    public static final String STACK_STRING = "/***StackTrace***/";

    @Keep
    private static String getStackString(String str) {
        // Example: "boom" becomes "boom", a newline, the marker, a blank line and the marker
        // again. Text that already ends with the marker is returned unchanged, so applying this
        // twice adds nothing more. A null str becomes "null" plus the markers.
        if (str != null && str.endsWith(STACK_STRING)) {
            return str;
        }
        return str + "\n" + STACK_STRING + "\n\n" + STACK_STRING;
    }

    @Keep
    public JSRuntimeException(String str) {
        super(getStackString(str));
    }
}
