// Stand-in for the device-id SDK's constants (its id server is the maker's; a placeholder host here).
package com.meituan.android.common.unionid.oneid;

public class OneIdConstants {
    public static final String ONE_ID_BASE_URL = "https://oneid.example/";
}
