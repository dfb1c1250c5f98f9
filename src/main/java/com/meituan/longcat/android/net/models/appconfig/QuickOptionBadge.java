/*
 * Badge text with its text and background colors as strings.
 */
package com.meituan.longcat.android.net.models.appconfig;

public class QuickOptionBadge {

    public String text;

    public String textColor;

    public String backgroundColor;


}
