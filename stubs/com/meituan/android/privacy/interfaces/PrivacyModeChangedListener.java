// Stands in for the privacy SDK's listener for the app's privacy (browse-only) mode.
package com.meituan.android.privacy.interfaces;

public interface PrivacyModeChangedListener {
    boolean onPrivacyModeChanged(boolean isPrivacyMode);
}
