/*
 * Implements MonitorService with every method marked final, so a subclass cannot change how any
 * call behaves. The page-view methods are overloads that share the leading arguments pageId, name,
 * pv1, pv2, flag, status, isSync and accessCode. Each overload adds its own trailing arguments,
 * such as attachInfo, extraInfo, priority, or pvCat's group ids and tag maps. The class declares
 * no fields, so calls share no state.
 */
package com.dianping.impl;

import com.dianping.monitor.MonitorService;

import java.util.HashMap;

public class DefaultMonitorService implements MonitorService {
    @Override
    public final void pv3(long pageId, String name, int pv1, int pv2, int flag, int status, int isSync, int accessCode, String attachInfo) {
        throw null;
    }

    @Override
    public final void pv4(long pageId, String name, int pv1, int pv2, int flag, int status, int isSync, int accessCode, String attachInfo, String extraInfo, int priority) {
        throw null;
    }

    @Override
    public final void pv3(long pageId, String name, int pv1, int pv2, int flag, int status, int isSync, int accessCode, String attachInfo, int priority) {
        throw null;
    }

    @Override
    public final void pv4(long pageId, String name, int pv1, int pv2, int flag, int status, int isSync, int accessCode, String attachInfo, String extraInfo) {
        throw null;
    }

    @Override
    public final void flush() {
        throw null;
    }

    @Override
    public final String getCommand(String command) {
        throw null;
    }

    @Override
    public final void pv(long pageId, String name, int pv1, int pv2, int flag, int status, int isSync, int accessCode) {
        throw null;
    }

    /**
     * pvCat declares catEventMaps and logTags as HashMap rather than Map, so callers must pass a
     * HashMap or a subclass of it.
     */
    @Override
    public final void pvCat(long pageId, String name, int pv1, int pv2, int flag, int status, int isSync, int accessCode, int rate, String attachInfo, String groupId1, int dcType, String groupId2, String groupId3, String groupId4, HashMap<String, String> catEventMaps, HashMap<String, String> logTags, String catType, String catName) {
        throw null;
    }
}
