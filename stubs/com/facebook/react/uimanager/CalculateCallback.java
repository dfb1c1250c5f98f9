// Stand-in for the React Native fork's layout-result callback of a shadow-tree calculation.
package com.facebook.react.uimanager;

public interface CalculateCallback {
    void onCalculated(float width, float height);
}
