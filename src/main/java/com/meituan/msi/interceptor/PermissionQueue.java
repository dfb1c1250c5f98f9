/*
 * Holds two static concurrent collections, a map from strings to PermissionData and a queue of
 * strings; PermissionData carries no fields.
 */
package com.meituan.msi.interceptor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PermissionQueue {

    public static class PermissionData {
    }

    private static ConcurrentHashMap<String, PermissionData> mapCachePermission = new ConcurrentHashMap<>();
    private static ConcurrentLinkedQueue<String> permissionLinkedList = new ConcurrentLinkedQueue<>();

}
