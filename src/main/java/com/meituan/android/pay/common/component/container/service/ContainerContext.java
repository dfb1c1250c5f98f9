/*
 * Gives container services shared access to the data, domain and view services, plus the Android
 * context and activity.
 */
package com.meituan.android.pay.common.component.container.service;

import android.app.Activity;
import android.content.Context;

public interface ContainerContext {
    DataService data();

    DomainService domain();

    ContainerView view();

    Context context();

    Activity activity();
}
