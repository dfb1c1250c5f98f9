// Stands in for the privacy SDK's per-caller policy (the default policy: no remote policy config
// is served), with the string codec its packable configs use.
package com.meituan.android.privacy.interfaces.config;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class PrivacyPolicy {
    public PrivacyPolicy() {
    }

    /** Writes a nullable string: a presence flag, then its UTF form. */
    public static void writeString(DataOutput out, String value) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value);
        }
    }

    public static String readString(DataInput in) throws IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }
}
