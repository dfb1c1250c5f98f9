// Stand-in for the Luban config SDK's cipher constants (no config server answers here, so nothing is decrypted).
package com.dianping.luban;

class LubanXXX {
    static final byte[] aesIv = new byte[16];
}
