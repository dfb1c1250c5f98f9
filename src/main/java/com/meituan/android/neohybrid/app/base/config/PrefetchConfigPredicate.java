/*
 * Acts as a Predicate whose test depends on mode, with arg as the fixed operand. Mode 0 asks
 * whether the string arg starts with the tested string. Mode 1 asks whether a Header is named arg,
 * ignoring case, and carries a usable value. Any other mode asks arg, a DocPrefetchConfig, whether
 * the tested string starts with one of its cookie prefixes.
 */
package com.meituan.android.neohybrid.app.base.config;

import com.sankuai.meituan.retrofit2.Header;

import java.util.function.Predicate;

public final class PrefetchConfigPredicate implements Predicate{
    @Override
    public final boolean test(Object value) {
        boolean result = false;
        String target;
        String key;
        Header header;
        switch(this.mode) {
        case 0:
            target = (String)this.arg;
            key = (String)value;
            // Here the tested value is the prefix: arg "token=abc" with value "token" gives true.
            result = target.startsWith(key);
            break;
        case 1:
            key = (String)this.arg;
            header = (Header)value;
            if (key.equalsIgnoreCase(header.name)) {
                target = header.value;
                // A header whose name matches still fails when its value is null or the literal
                // text "null".
                if (target != null && !"null".equals(target)) {
                    result = true;
                }
            }
            break;
        default:
            DocPrefetchConfig config = (DocPrefetchConfig)this.arg;
            key = (String)value;
            // Delegates to containsCookie, so an empty prefix list gives false.
            result = config.containsCookie(key);
        }

        return result;
    }

    /**
     * and, negate and or all delegate to the default methods in every mode, so they combine test
     * results in the usual way.
     */
    @Override
    public final Predicate and(Predicate other) {
        switch(this.mode) {
        case 0:
            return Predicate.super.and(other);
        case 1:
            return Predicate.super.and(other);
        case 2:
            return Predicate.super.and(other);
        default:
            return Predicate.super.and(other);
        }
    }

    @Override
    public final Predicate negate() {
        switch(this.mode) {
        case 0:
            return Predicate.super.negate();
        case 1:
            return Predicate.super.negate();
        case 2:
            return Predicate.super.negate();
        default:
            return Predicate.super.negate();
        }
    }

    @Override
    public final Predicate or(Predicate other) {
        switch(this.mode) {
        case 0:
            return Predicate.super.or(other);
        case 1:
            return Predicate.super.or(other);
        case 2:
            return Predicate.super.or(other);
        default:
            return Predicate.super.or(other);
        }
    }

    public PrefetchConfigPredicate(Object arg, int mode) {
        super();
        this.mode = mode;
        this.arg = arg;
    }

    public final int mode;
    public final Object arg;
}
