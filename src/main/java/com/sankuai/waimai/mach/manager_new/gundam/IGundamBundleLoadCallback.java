/*
 * Listener for the outcome of one bundle load request; both outcomes receive the bundle's record,
 * which may carry error fields on failure.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import androidx.annotation.NonNull;

public interface IGundamBundleLoadCallback {

    void onSuccess(@NonNull MPGundamBundleInfoExt bundleInfoExt);

    void onFailure(@NonNull MPGundamBundleInfoExt bundleInfoExt);

}
