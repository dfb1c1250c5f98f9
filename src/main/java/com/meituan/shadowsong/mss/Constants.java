/*
 * Groups a nested Header class that declares no members.
 */
package com.meituan.shadowsong.mss;

public class Constants {

    public final static class Header {
    }
}
