// Stands in for the legacy locate SDK's loader factory type and its load strategies (SDK class not in the first commit).
package com.meituan.android.common.locate;

public interface LocationLoaderFactory {
    enum LoadStrategy { normal, instant, instant_forground, navi_instant, timer, useCache }
}
