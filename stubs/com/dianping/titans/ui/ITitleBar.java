// Stand-in for the Titans title bar contract.
package com.dianping.titans.ui;

import android.view.View;

public interface ITitleBar {
    void setTitleText(String title);

    /** The corner buttons: an icon URL (null keeps the current icon) and the click listener. */
    void setLLButton(String icon, View.OnClickListener listener);

    void setLRButton(String icon, View.OnClickListener listener);

    void setRLButton(String icon, View.OnClickListener listener);

    void setRRButton(String icon, View.OnClickListener listener);
}
