/*
 * Declares a paired write and read of an object's fields through DataOutput and DataInput;
 * implementations must read fields back in the order they write them.
 */
package com.meituan.android.privacy.interfaces.config;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.ByteBuffer;

public interface Packable  {
    void toBytes(DataOutput dataOutput, final ByteBuffer buffer) throws IOException;
    void fromBytes(DataInput dataInput, final ByteBuffer buffer) throws IOException;
}
