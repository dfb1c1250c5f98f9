// Stands in for Pike's core switches.
package com.dianping.sdk.pike;

public class PikeCoreConfig {
    public static volatile boolean debug;
}
