/*
 * Base for a pool with a capacity set at construction: subclasses hold Model items in a list
 * guarded by a shared lock object, and each Model can be initialized, released, and flagged as in
 * use or free.
 */
package com.dianping.nvtunnelkit.core;

import java.util.ArrayList;

/**
 * 群组管理资源对象模型
 */
public abstract class Pool<D extends Pool.Model> {


    /**
     * 全局容量大小
     */
    public final int capacity;

    /**
     * 持有的所有模型
     */
    public final ArrayList<D> items;

    /**
     * 对象访问锁
     */
    public final Object lock;


    public Pool(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayList<>();
        this.lock = new Object();
    }

    /**
     * 资源对象规范
     */
    public interface Model {

        /**
         * 资源对象初始化方法
         */
        void init();

        /**
         * 释放资源对象
         */
        void release();


        /**
         * 查询该模型是否在被使用.
         */
        boolean inUse();


        /**
         * 设置使用状态
         */
        void setInUse(boolean state);
    }
}
