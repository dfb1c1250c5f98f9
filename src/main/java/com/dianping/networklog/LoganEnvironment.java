/*
 * Deprecated carrier of two concurrent string maps, tags and extras, passed through the s
 * overloads to LoganCenter.sendLog.
 */
package com.dianping.networklog;

import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class  LoganEnvironment {

    public ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, String> extras = new ConcurrentHashMap<>();
}
