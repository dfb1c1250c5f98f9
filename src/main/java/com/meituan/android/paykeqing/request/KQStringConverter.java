/*
 * Hands String values through unchanged; the factory offers it only for parameters typed as
 * String.
 */
package com.meituan.android.paykeqing.request;

import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;

public class KQStringConverter implements Converter<String, String> {
    @Override
    public String convert(String value) throws IOException {
        return value;
    }
}
