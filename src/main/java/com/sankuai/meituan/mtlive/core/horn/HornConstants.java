/*
 * Namespaces for audio gain and pre-decode constants; both nested classes declare no members.
 */
package com.sankuai.meituan.mtlive.core.horn;

public class HornConstants {

    public static class AudioGain {
    }

    public static class PreDecode {
    }
}
