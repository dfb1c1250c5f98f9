/*
 * Holds three empty nested classes, Header, XAmzHeader and Bucket, each with only a public
 * no-argument constructor.
 */
package com.meituan.android.mss;

public class Constants {
    public static final class Header {
        public Header() {
        }
    }

    public static final class XAmzHeader {
        public XAmzHeader() {
        }
    }

    public static final class Bucket {
        public Bucket() {
        }
    }
}
