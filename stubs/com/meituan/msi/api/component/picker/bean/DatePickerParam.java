// Stand-in for MSI's date picker request.
package com.meituan.msi.api.component.picker.bean;

public class DatePickerParam {
    public String fields;
    public String current;
    public Range range;

    public static class Range {
        public String start;
        public String end;
    }
}
