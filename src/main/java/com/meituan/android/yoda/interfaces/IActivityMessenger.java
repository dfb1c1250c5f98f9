package com.meituan.android.yoda.interfaces;

import androidx.annotation.IntRange;

import org.json.JSONObject;

/**
 * Setters for toolbar text visibility, title, back tracking, background and country codes.
 */
public interface IActivityMessenger {

    /**
     * set whether text displays or not in default toolbar.
     *
     * @param visibility default text display status.
     */
    void setToolBarVisibility(int visibility);

    /**
     *  set the title of default toolbar.
     */
    void setTitle(String title);

    /**
     * track back
     */
    void pageBackTrack();

    /**
     * set the page background, a value from 0 to 2.
     */
    void setBackground(@IntRange(from = 0, to = 2) int background);

    /**
     * Both overloads take a reference type, so a bare null argument is ambiguous and needs a cast.
     */
    void setCountryCode(JSONObject jsonObject);

    void setCountryCode(String[] codelist);
}
