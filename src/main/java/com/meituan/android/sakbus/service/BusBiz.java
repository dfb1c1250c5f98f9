/*
 * Value holder: bizId and bizName are fixed at construction, while bizScene can be changed and
 * stays null until assigned.
 */
package com.meituan.android.sakbus.service;

public class BusBiz {
    public final String bizId;
    public final String bizName;
    public String bizScene;
    public BusBiz(String bizId, String bizName) {
        this.bizId = bizId;
        this.bizName = bizName;
    }
}
