// Stand-in for the Titans title bar contract.
package com.dianping.titans.ui;

public interface ITitleBar {
    void setTitleText(String title);
}
