/*
 * Contract with one no-argument onDestroy callback that each implementer must provide.
 */
package com.meituan.android.mrn.component.bottomSheet;

public interface IRCTBottomContentView {
    void onDestroy();
}
