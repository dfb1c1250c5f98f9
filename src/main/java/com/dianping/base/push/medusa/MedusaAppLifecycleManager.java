/*
 * Keeps app foreground and background listeners in a copy-on-write list, and a static instance
 * slot.
 */
package com.dianping.base.push.medusa;

import java.util.concurrent.CopyOnWriteArrayList;

public class MedusaAppLifecycleManager {

    public final CopyOnWriteArrayList<AppLifecycleCallbacks> listeners = new CopyOnWriteArrayList<>();

    public static MedusaAppLifecycleManager instance;
}
