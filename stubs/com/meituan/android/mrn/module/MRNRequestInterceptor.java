// Stand-in for MRN's hook through which the host app adds its network interceptors to MRN pages' requests.
package com.meituan.android.mrn.module;

import java.util.List;

public interface MRNRequestInterceptor {
    List getInterceptors();
}
