/*
 * Passes a String value through unchanged; a non-String input fails with ClassCastException, while
 * null is returned as null.
 */
package com.meituan.android.recce.common.bridge.request.convertor;

import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;

public class RecceStringConverter implements Converter {
    public RecceStringConverter() {
    }

    @Override
    public final Object convert(Object value) throws IOException {
        return (String) value;
    }
}
