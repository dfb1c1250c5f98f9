/*
 * Holds a node's event bindings parsed from template attributes: command strings for click and
 * long press, report parameter maps for click and view exposure, and script functions for each of
 * these plus touch start, cancel and end. Each applyEntry call takes one attribute entry and fills
 * the matching field, so fields whose keys never appear stay null.
 */
package com.sankuai.waimai.mach.expose;

import com.sankuai.waimai.mach.parser.MachJSFunction;

import java.io.Serializable;
import java.util.Map;

public class MachExpose implements Serializable {

    /**
     * 点击指令
     */
    public String click;

    public MachJSFunction clickFunc;

    /**
     * 长按指令
     */
    public String longPress;

    public MachJSFunction longPressFunc;

    /**
     * 点击上报
     */
    public Map<String, Object> clickLxReport;

    public MachJSFunction clickLxReportFunc;

    /**
     * 曝光上报
     */
    public Map<String, Object> viewLxReport;

    public MachJSFunction viewLxReportFunc;

    /**
     * 曝光实验上报
     */
    public Map<String, Object> viewShReport;

    public MachJSFunction viewShReportFunc;

    /**
     * 点击实验上报
     */
    public Map<String, Object> clickShReport;

    public MachJSFunction clickShReportFunc;

    /**
     * touchStart回调
     */
    public MachJSFunction touchStartFunc;

    /**
     * touchCancel回调
     */
    public MachJSFunction touchCancelFunc;

    /**
     * touchEnd回调
     */
    public MachJSFunction touchEndFunc;

    public final void applyEntry(Map.Entry<String, Object> entry) {
        String key = entry.getKey();
        Object value = entry.getValue();
        // Null values are skipped, so an entry cannot clear a field set earlier, while a later
        // non-null entry with the same key overwrites it.
        if (value == null) return;
        // Keys prefixed with @ bind script functions and are kept only when the value is a
        // MachJSFunction; any other value type is silently dropped. Unprefixed keys are stored as
        // strings via toString or as maps, and unknown keys have no effect.
        switch (key) {
            case "long-press":
                // Any non-null value is accepted here; for example the number 3 is stored as the
                // string "3".
                longPress = value.toString();
                break;

            case "@click-lx-report":
                if (value instanceof MachJSFunction) {
                    clickLxReportFunc = (MachJSFunction) value;
                }
                break;
            case "@long-press":
                if (value instanceof MachJSFunction) {
                    longPressFunc = (MachJSFunction) value;
                }
                break;
            case "@touch-cancel":
                if (value instanceof MachJSFunction) {
                    touchCancelFunc = (MachJSFunction) value;
                }
                break;
            case "click-sh-report":
                // The cast checks only that the value is a Map, so a value of another type throws
                // ClassCastException here instead of being ignored as in the @ cases.
                clickShReport = (Map<String, Object>) value;
                break;
            case "@view-lx-report":
                if (value instanceof MachJSFunction) {
                    viewLxReportFunc = (MachJSFunction) value;
                }
                break;
            case "view-sh-report":
                viewShReport = (Map<String, Object>) value;
                break;
            case "click":
                click = value.toString();
                break;
            case "@touch-start":
                if (value instanceof MachJSFunction) {
                    touchStartFunc = (MachJSFunction) value;
                }
                break;
            case "@touch-end":
                if (value instanceof MachJSFunction) {
                    touchEndFunc = (MachJSFunction) value;
                }
                break;
            case "@click-sh-report":
                if (value instanceof MachJSFunction) {
                    clickShReportFunc = (MachJSFunction) value;
                }
                break;
            case "click-lx-report":
                clickLxReport = (Map<String, Object>) value;
                break;
            case "@click":
                if (value instanceof MachJSFunction) {
                    clickFunc = (MachJSFunction) value;
                }
                break;
            case "view-lx-report":
                viewLxReport = (Map<String, Object>) value;
                break;
            case "@view-sh-report":
                if (value instanceof MachJSFunction) {
                    viewShReportFunc = (MachJSFunction) value;
                }
                break;
        }
    }
}
