/*
 * Keeps floats in a direct, native-order FloatBuffer so OpenGL ES can read them as two-component
 * vertex attributes. The no-argument constructor reserves 8 floats, which is four x,y pairs.
 * setValues rewrites the buffer from position 0, and bindToAttribute rewinds the buffer before
 * pointing the attribute at it.
 */
package com.sankuai.meituan.animplayer;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class GlFloatArray {
    public final float[] values;
    public final FloatBuffer buffer;

    public GlFloatArray() {
        values = new float[8];
        // Each float takes 4 bytes, and put leaves the position at the end, which is why later
        // calls reset it to 0.
        buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(values);
    }

    public GlFloatArray(float[] values) {
        this.values = values;
        buffer = ByteBuffer.allocateDirect(this.values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(this.values);
    }

    public final void setValues(float[] values) {
        ((Buffer) buffer).position(0);
        buffer.put(values);
    }

    public final void bindToAttribute(int location) {
        ((Buffer) buffer).position(0);
        // A stride of 0 means the x,y pairs are packed tightly.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(location);
    }
}
