// Stands in for the card scanner SDK's page-mode listener (scan mode 0, photo mode 1).
package com.meituan.android.edfu.cardscanner;

public interface IModeChangeListener {
    void onModeChange(int preMode, int currentMode);
}
