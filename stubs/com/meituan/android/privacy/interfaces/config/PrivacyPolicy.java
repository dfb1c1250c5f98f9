// Stands in for the privacy SDK's per-caller policy (the default policy: no remote policy config
// is served), with the string codec its packable configs use.
package com.meituan.android.privacy.interfaces.config;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class PrivacyPolicy implements Packable {
    /** Cache time in milliseconds. */
    public long d;
    /** Whether a first call passes without a check. */
    public boolean h;
    /** Whether only cached results are served. */
    public boolean i;
    private boolean enableOnBackground = true;

    public PrivacyPolicy() {
    }

    /** Whether the call is allowed in the background. */
    public boolean c() {
        return enableOnBackground;
    }

    @Override
    public void toBytes(DataOutput out, java.nio.ByteBuffer buffer) throws IOException {
        out.writeLong(d);
        out.writeBoolean(h);
        out.writeBoolean(i);
        out.writeBoolean(enableOnBackground);
    }

    @Override
    public void fromBytes(DataInput in, java.nio.ByteBuffer buffer) throws IOException {
        d = in.readLong();
        h = in.readBoolean();
        i = in.readBoolean();
        enableOnBackground = in.readBoolean();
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
