/*
 * Lazily created singleton holding two mutable integers, a Horn version starting at 1 and a data
 * state starting at 0; the class only stores them.
 */
package com.meituan.longcat.android.common.manager;

/**
 * HornDataManager - 单例模式
 * 管理Horn数据状态
 */
public class HornDataManager {
    public static volatile HornDataManager instance;

    public int hornVersion = 1;
    public int dataState = 0;

    public static HornDataManager getInstance() {
        if (instance == null) {
            synchronized (HornDataManager.class) {
                if (instance == null) {
                    instance = new HornDataManager();
                }
            }
        }
        return instance;
    }
}
