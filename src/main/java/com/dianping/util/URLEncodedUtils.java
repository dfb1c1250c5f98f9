/*
 * Fills, once at class load, 256-bit tables of character codes named after URI components.
 * RESERVED, URIC, USERINFO, QUERY and PATH are built from UNRESERVED and explicit codes, so the
 * order of the steps below decides their contents.
 */
package com.dianping.util;

import java.nio.charset.Charset;
import java.util.BitSet;

public class URLEncodedUtils {
    public static final BitSet UNRESERVED = new BitSet(256);
    public static final BitSet RESERVED = new BitSet(256);
    public static final BitSet URIC = new BitSet(256);
    public static final BitSet USERINFO = new BitSet(256);
    public static final BitSet QUERY = new BitSet(256);
    public static final BitSet PATH = new BitSet(256);
    public static final BitSet UNRESERVED_MARK = new BitSet(256);

    static {
        Charset.forName("UTF-8");
        for (int i = 97; i <= 122; i++) {
            UNRESERVED.set(i);
        }
        for (int i = 65; i <= 90; i++) {
            UNRESERVED.set(i);
        }
        for (int i = 48; i <= 57; i++) {
            UNRESERVED.set(i);
        }
        UNRESERVED.set(95);
        UNRESERVED.set(45);
        UNRESERVED.set(46);
        UNRESERVED.set(42);
        // Copies UNRESERVED at this point, so UNRESERVED_MARK keeps the three code ranges and four
        // single codes but lacks the five codes added next.
        UNRESERVED_MARK.or(UNRESERVED);
        UNRESERVED.set(33);
        UNRESERVED.set(126);
        UNRESERVED.set(39);
        UNRESERVED.set(40);
        UNRESERVED.set(41);
        RESERVED.set(44);
        RESERVED.set(59);
        RESERVED.set(58);
        RESERVED.set(36);
        RESERVED.set(38);
        RESERVED.set(43);
        RESERVED.set(61);
        URIC.or(UNRESERVED);
        URIC.or(RESERVED);
        USERINFO.or(UNRESERVED);
        USERINFO.set(47);
        USERINFO.set(59);
        USERINFO.set(58);
        USERINFO.set(64);
        USERINFO.set(38);
        USERINFO.set(61);
        USERINFO.set(43);
        USERINFO.set(36);
        USERINFO.set(44);
        PATH.set(59);
        PATH.set(47);
        PATH.set(63);
        PATH.set(58);
        PATH.set(64);
        PATH.set(38);
        PATH.set(61);
        PATH.set(43);
        PATH.set(36);
        PATH.set(44);
        PATH.set(91);
        PATH.set(93);
        // QUERY is the union of PATH and UNRESERVED, so it is built only after both are complete.
        QUERY.or(PATH);
        QUERY.or(UNRESERVED);
    }
}
