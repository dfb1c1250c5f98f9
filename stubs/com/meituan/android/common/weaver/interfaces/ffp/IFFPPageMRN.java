// Stands in for the page-speed monitor SDK's interface of activities that host a React Native page.
package com.meituan.android.common.weaver.interfaces.ffp;

public interface IFFPPageMRN {
    boolean isMRNPage();

    String mrnBiz();

    String mrnEntry();

    String mrnComponent();
}
