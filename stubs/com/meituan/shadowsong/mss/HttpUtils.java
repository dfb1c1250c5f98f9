// Stand-in for the object storage SDK's request signer (the maker's storage server; no keys here, so no signature).
package com.meituan.shadowsong.mss;

import com.sankuai.meituan.retrofit2.Header;

import java.util.List;

public class HttpUtils {
    public static String sign(String path, String httpMethod, String contentMD5, String contentType, List<Header> headers, String date) {
        return "";
    }
}
