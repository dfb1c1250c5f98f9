/*
 * Extends the MSI container info contract with the bundle version.
 */
package com.meituan.android.mrn.module.msi;

import com.meituan.msi.context.IContainerInfoContext;

public interface IMRNContainerContext extends IContainerInfoContext {
    String getBundleVersion();
}
