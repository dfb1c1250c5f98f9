/*
 * Caches a Table schema and the TableProxy that produced it, keyed by entity class name. The
 * getters register a class lazily: injectProxy loads the proxy class by reflection, asks it to
 * build the Table from a fresh entity instance, and stores both under the instance lock. Lookups
 * and registration checks synchronize on that same monitor.
 */
package com.sankuai.xm.base.tinyorm;

import android.text.TextUtils;

import java.util.HashMap;

public class TableManager {

    public HashMap<String, Table> tables;
    public HashMap<String, TableProxy> proxies;

    public TableManager() {
        tables = new HashMap<>();
        proxies = new HashMap<>();
    }

    public final void injectProxy(Class<?> entityClass) {
        String className = entityClass.getName();

        try {
            Table table = tables.get(className);
            if (null == table) {
                // The proxy must be a class named after the entity plus "$$TableProxy", and both
                // classes need accessible no-arg constructors.
                TableProxy tableProxy = (TableProxy) Class.forName(className + "$$TableProxy").newInstance();
                table = tableProxy.create(Class.forName(className).newInstance());
                synchronized (this) {
                    // Another thread may have registered the class meanwhile; its entries are kept
                    // and this proxy is dropped.
                    if (isRegistered(className)) {
                        return;
                    }
                    tables.put(className, table);
                    proxies.put(className, tableProxy);
                }
            }

        } catch (Exception e) {
            // Any reflection or create failure surfaces as an unchecked exception naming the
            // class.
            throw new RuntimeException("Unable to inject for " + className, e);
        }
    }

    public final synchronized boolean isRegistered(String className) {
        return tables.containsKey(className);
    }

    public final Table getTable(Class<?> clazz) {
        String className = clazz.getName();
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        if (!isRegistered(className)) {
            injectProxy(clazz);
        }
        synchronized (this) {
            return tables.get(className);
        }
    }

    public final TableProxy getProxy(Class<?> clazz) {
        String className = clazz == null ? null : clazz.getName();
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        if (!isRegistered(className)) {
            injectProxy(clazz);
        }
        synchronized (this) {
            return proxies.get(className);
        }
    }

    public final Table getTableFor(Object entity) {
        if (entity == null) {
            return null;
        }
        return getTable(entity.getClass());
    }

    public final TableProxy getProxyFor(Object entity) {
        if (entity == null) {
            return null;
        }
        return getProxy(entity.getClass());
    }

}
