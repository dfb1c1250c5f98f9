/*
 * Tree node carrying one API method's reflective data: the Method, its argument, callback and
 * return types, threading and sync flags, permission data and a parent node link. GsonApiRequest
 * reads argType to deserialize arguments. No constructor assigns these public fields, so each
 * holds its Java default until set.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.LoganRule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

class MSIMethodNode extends MSINode {
    public MSIMethodNode(String name, ArrayList<MSINode> children) {
        super(name, children);
    }

    public Method method;

    public boolean async;
    /**
     * 参数类型
     */
    public Class<?> argType;
    public boolean mainThread;

    public Class<?> callbackClass;
    public Class<?> returnType;

    public int flags;

    public HashSet requiredKeys;
    public HashSet optionalKeys;
    public float timeout;
    public EventType eventType;
    public LoganRule loganRule;
    public boolean needsContext;
    public boolean deprecated;
    public boolean logEnabled;
    public String permission;
    public boolean permissionRequired;
    public boolean sync;
    public MSIMethodNode parentNode;
}
