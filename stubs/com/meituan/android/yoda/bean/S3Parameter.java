// Stand-in for yoda's upload target of face images (the verification server's storage form: url, dir and signed policy).
package com.meituan.android.yoda.bean;

public class S3Parameter {
    public String url;
    public String dir;
    public String accessid;
    public String policy;
    public String signature;
}
