/*
 * One shared, raw-typed list of fingerprints, empty at start; final fixes only the reference, not
 * its contents.
 */
package com.sankuai.meituan.fingerprint;

import java.util.ArrayList;

/**
 * 用来配置对应的指纹
 */

public class FingerprintConfig {

    public final static ArrayList fingerprints = new ArrayList<>();
}
