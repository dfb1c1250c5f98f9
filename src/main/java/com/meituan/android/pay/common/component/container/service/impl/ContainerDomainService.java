/*
 * Carries out container-level business actions: downgrade ends the hosting activity with result
 * code 703710 and the given intent, and does nothing when no activity is attached.
 */
package com.meituan.android.pay.common.component.container.service.impl;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.pay.common.component.container.service.ContainerContext;
import com.meituan.android.pay.common.component.container.service.DomainService;

public class ContainerDomainService implements DomainService {
    public final ContainerContext context;

    public ContainerDomainService(final ContainerContext context) {
        this.context = context;
    }

    @Override
    public final void downgrade(final Intent data) {
        Activity activity = context.activity();

        if (activity != null) {
            // The result is set before finish so that it is delivered along with the finishing
            // activity.
            activity.setResult(703710, data);
            activity.finish();
        }
    }

    @Override
    public final void onLoadResult() {

    }
}
