// Stands in for the page-speed monitor SDK's page step factory.
package com.meituan.android.common.weaver.interfaces.diagnose;

public interface PageStepFactory {
    PageStep create(PageStepLayer layer);
}
