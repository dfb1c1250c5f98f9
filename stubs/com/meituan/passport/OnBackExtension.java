// Stand-in for the passport SDK's back-press extension: pages register what a back press does for them.
package com.meituan.passport;

public interface OnBackExtension {
    void addToBackList(Object page, BackClickCompat.OnBackClicked onBackClicked);

    void onResume(Object page);
}
