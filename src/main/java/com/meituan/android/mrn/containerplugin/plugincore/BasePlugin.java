/*
 * Abstract plugin base that exposes a public target of its generic type.
 */
package com.meituan.android.mrn.containerplugin.plugincore;

public abstract class BasePlugin<T> implements IContainerPlugin {

    public T target;
}
