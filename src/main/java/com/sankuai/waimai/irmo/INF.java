/*
 * Holds one INF object, created when the nested Holder class is first loaded.
 */
package com.sankuai.waimai.irmo;

/**
 * 对外使用的单例类
 */
public class INF {
    public static final class Holder {
        public static final INF instance = new INF();
    }
}
