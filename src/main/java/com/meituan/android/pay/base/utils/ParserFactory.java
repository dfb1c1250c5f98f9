/*
 * Cache initializer that IntentHelper.parserCache calls on a miss to build a fresh Parser for an
 * Intent.
 */
package com.meituan.android.pay.base.utils;

import android.content.Intent;

import com.meituan.android.pay.base.utils.cache.CacheInit;

final class ParserFactory implements CacheInit<Intent, IntentHelper.Parser> {
    public static final ParserFactory instance = new ParserFactory();

    @Override
    public final IntentHelper.Parser init(Intent raw) {
        return new IntentHelper.Parser(raw);
    }
}
