/*
 * Holds an app-guard setting made of an on/off flag, a level and two policy strings, and
 * serializes it as a boolean, an int and two strings written by PrivacyPolicy.writeString.
 */
package com.meituan.android.privacy.interfaces.config;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AppGuardPolicy implements Packable {
    public boolean enabled = false;
    public int level = 0;
    public String primaryPolicy = "";
    public String secondaryPolicy = "";

    @Override
    public final void toBytes(DataOutput dataOutput, ByteBuffer buffer) throws IOException {
        dataOutput.writeBoolean(this.enabled);
        dataOutput.writeInt(this.level);
        PrivacyPolicy.writeString(dataOutput, this.primaryPolicy);
        PrivacyPolicy.writeString(dataOutput, this.secondaryPolicy);
    }

    @Override
    public final void fromBytes(DataInput dataInput, ByteBuffer buffer) throws IOException {
        // Reads in exactly the order toBytes writes, so any added field must go at the same
        // position in both methods; neither method uses the buffer argument.
        this.enabled = dataInput.readBoolean();
        this.level = dataInput.readInt();
        this.primaryPolicy = PrivacyPolicy.readString(dataInput);
        this.secondaryPolicy = PrivacyPolicy.readString(dataInput);
    }
}
