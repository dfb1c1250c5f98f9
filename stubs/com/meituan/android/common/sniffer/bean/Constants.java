// Stand-in for the Sniffer SDK's constants: the monitor command ids of its config and its default business.
package com.meituan.android.common.sniffer.bean;

public class Constants {
    public static final String DEFAULT_BUSINESS = "default";
    public static final String COMMAND_ID_START = "start";
    public static final String COMMAND_ID_END = "end";
    public static final String COMMAND_ID_FORWARD = "forward";
    public static final String COMMAND_ID_VIEW = "view";
    public static final String COMMAND_ID_HTTP = "http";
    public static final String COMMAND_ID_THROW = "throw";
    public static final String COMMAND_ID_NORMAL = "normal";
    public static final String COMMAND_ID_CUSTOM = "custom";
}
