/*
 * Wraps a StringBuilder behind Appendable and CharSequence. Each append call returns this wrapper
 * for chaining, and every read is delegated to the same buffer.
 */
package com.sankuai.waimai.foundation.utils.log;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.Serializable;

@SuppressLint("LogUsage")
public class LogStringBuilder implements Appendable, CharSequence, Serializable {

    @NonNull
    public final StringBuilder buffer = new StringBuilder();

    @Override
    public final Appendable append(char c) throws IOException {
        buffer.append(c);
        return this;
    }

    @Override
    public final Appendable append(CharSequence csq) throws IOException {
        // As in StringBuilder, a null sequence appends the four characters "null".
        buffer.append(csq);
        return this;
    }

    @Override
    public final Appendable append(CharSequence csq, int start, int end) throws IOException {
        // The range is half-open, start to end exclusive. Bad bounds throw
        // IndexOutOfBoundsException from StringBuilder.
        buffer.append(csq, start, end);
        return this;
    }

    @Override
    public final int length() {
        return buffer.length();
    }

    @Override
    public final char charAt(int index) {
        return buffer.charAt(index);
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return buffer.subSequence(start, end);
    }

    @NonNull
    @Override
    public final String toString() {
        return buffer.toString();
    }

    /**
     * A single-method function that turns a value of type T into a String.
     */
    public interface MapFunc<T> {
        String map(T t);
    }
}
