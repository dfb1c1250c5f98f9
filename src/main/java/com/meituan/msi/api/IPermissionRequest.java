/*
 * Deprecated permission source keyed by API name only, with a context check.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.MsiContext;

@Deprecated
public interface IPermissionRequest {
    String[] requirePermissions(String apiName);

    boolean check(MsiContext context);
}
