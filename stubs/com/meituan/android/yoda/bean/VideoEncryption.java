// Stand-in for yoda's face-video encryption keys handed out by the verification server (absent here).
package com.meituan.android.yoda.bean;

public class VideoEncryption {
    public String publicKey;
    public String iv;
}
