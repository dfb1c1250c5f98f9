// Stands in for the page-speed monitor SDK's extension point: hears where a page's first frame starts.
package com.meituan.android.common.weaver.interfaces.ffp;

public interface IExtension {
    void ffpStart(FFPStartEvent event);

    void ffpStart(long startMs);
}
