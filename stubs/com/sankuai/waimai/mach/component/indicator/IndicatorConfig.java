// Stand-in for Mach's indicator settings (count, colours, sizes) read by IndicatorAdapter/IndicatorView.
package com.sankuai.waimai.mach.component.indicator;

public class IndicatorConfig {
    public int count;
    public String selectedColor;
    public String unselectedColor;
    public int spacing;
    public int selectedWidth;
    public int itemHeight;
    public int selectedIndex;
}
