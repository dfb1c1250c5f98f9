// Stand-in for the MSS SDK's S3 error answer (XML Error element).
package com.meituan.android.mss.model;

public class Error {
    public String message;
    public String code;
    public String resource;
    public String requestId;
    public String hostId;
}
